package strings;

public class StringHelper {
    public static StringBuilder builder(String text) {
        return new StringBuilder(text);
    }
}
