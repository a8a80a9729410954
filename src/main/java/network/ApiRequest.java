/*
 * Each call starts a new thread that opens an HttpURLConnection with the constructor's timeout,
 * reads the whole body as UTF-8 and posts the outcome to the main looper. send posts a JSON body
 * with fixed device headers and reports the parsed reply and its status to onPingResult; check
 * hands the body to a Check and reports the boolean to onConnectionChecked. Both read callback on
 * the main thread, so it must be set by the time the result is posted.
 */
package network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/** Runs a request on a background thread and hands its outcome to callback on the main thread. */
public class ApiRequest {
    public interface Callback {
        /**
         * source receives the HTTP status code of send's reply.
         */
        void onPingResult(JSONObject pingResult, int source);

        void onConnectionChecked(boolean isConnected);
    }

    public interface Check {
        /**
         * Returning false and throwing both count as not connected.
         */
        boolean accept(String text) throws Exception;
    }

    /** Read when the answer arrives, so it may be set after the request starts. */
    public Callback callback;
    private final int timeoutMillis;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ApiRequest(Context context, int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public void send(String body, String url, String nonce, String login, String pusid, String current,
                     String packageName, String packageNameReverse) {
        new Thread(() -> {
            try {
                HttpURLConnection connection = open(url);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                String[] headers = {"Content-Type", "application/json", "device_header_nonce", nonce,
                        "device_header_login", login, "device_header_pusid", pusid, "device_header_current", current,
                        "package_header_name", packageName, "package_header_name_reverse", packageNameReverse};
                // Headers sit in name, value pairs, so stepping by two sets each pair; index 2,
                // for example, sets device_header_nonce to nonce.
                for (int i = 0; i < headers.length; i += 2) connection.setRequestProperty(headers[i], headers[i + 1]);
                connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
                int status = connection.getResponseCode();
                // getInputStream throws for statuses of 400 and up, so those replies and any body
                // that is not a JSON object end in the catch and no callback runs.
                JSONObject result = new JSONObject(read(connection));
                mainHandler.post(() -> callback.onPingResult(result, status));
            } catch (Exception ignored) {
            }
        }).start();
    }

    public void check(String url, Check check) {
        new Thread(() -> {
            boolean ok;
            try {
                // Connection, read and parsing failures and exceptions from the Check all land in
                // the catch, so each call posts one onConnectionChecked.
                ok = check.accept(read(open(url)));
            } catch (Exception e) {
                ok = false;
            }
            // Copied into an effectively final local so that the posted lambda can capture it.
            boolean isConnected = ok;
            mainHandler.post(() -> callback.onConnectionChecked(isConnected));
        }).start();
    }

    private HttpURLConnection open(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The same value bounds connecting and, separately, each read.
        connection.setConnectTimeout(timeoutMillis);
        connection.setReadTimeout(timeoutMillis);
        return connection;
    }

    private static String read(HttpURLConnection connection) throws Exception {
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
