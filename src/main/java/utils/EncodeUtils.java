/*
 * Builds the device payload as a four-field JSON object and Base64-encodes its UTF-8 bytes; it
 * also offers a reversed-text variant and a wrapper that puts a string under data.
 */
package utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

/** The device request's Base64 encoding. */
public class EncodeUtils {
    public static String buildPayload(String dns, String username, String password, String appId) {
        // Map.of rejects null values, so all four arguments must be non-null; the key order in the
        // JSON is not fixed.
        return encode(new JSONObject(Map.of("dns", dns, "username", username, "password", password, "app_id", appId)).toString());
    }

    public static String encode(String text) {
        // DEFAULT inserts line breaks into long output.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
    }

    public static String encodeReverse(String text) {
        return encode(new StringBuilder(text).reverse().toString());
    }

    public static String toJson(String data) {
        return new JSONObject(Map.of("data", data)).toString();
    }
}
