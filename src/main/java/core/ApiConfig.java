package core;

public class ApiConfig {
    /** The app's API server; here it is the stand-in of stubs/ on this machine. */
    public static String baseUrl = "http://localhost:8080/";

    public static String apiUrl(String path) {
        return baseUrl + path;
    }
}
