/*
 * Stand-in for the outside servers that the app talks to, in one: the app's API server (device
 * sync, POST /device.php), an Xtream provider (GET /player_api.php, its accounts in accounts.txt),
 * a portal (GET /c/portal.php?action=handshake) and M3U playlists (GET /<file>.m3u from this folder).
 * Start: java stubs/ApiServer.java [port]   (8080 by default)
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {
    /** The synced devices: each session key with the device's decoded payload. */
    public final Map<String, String> devices = new ConcurrentHashMap<>();
    private final HttpServer server;
    private final Path dir;

    public ApiServer(int port, Path dir) throws IOException {
        this.dir = dir;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080, Path.of("stubs"));
        System.out.println("Listening on http://localhost:" + server.port() + "/");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath(), body = null;
        Path file = dir.resolve(path.substring(path.lastIndexOf('/') + 1));
        try {
            if (path.endsWith("/device.php")) {
                body = sync(exchange);
            } else if (path.endsWith("/player_api.php")) {
                // Any action parameter is ignored in this stub, so every request gets back only
                // the account info, whereas a real provider's player_api.php answers actions such
                // as get_live_streams with lists.
                body = userInfo(param(exchange, "username"), param(exchange, "password"));
            } else if (path.endsWith("/c/portal.php") && "handshake".equals(param(exchange, "action"))) {
                body = "{\"js\":{\"token\":\"" + UUID.randomUUID().toString().replace("-", "") + "\"}}";
            } else if (path.endsWith(".m3u") && Files.isRegularFile(file)) {
                body = Files.readString(file);
            }
        } catch (RuntimeException ignored) {
        }
        byte[] bytes = (body != null ? body : "{}").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(body != null ? 200 : 400, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** Remembers the device when its six headers agree; else null. */
    private String sync(HttpExchange exchange) throws IOException {
        String pkg = header(exchange, "package_header_name"), login = header(exchange, "device_header_login");
        String current = header(exchange, "device_header_current"), nonce = current.substring(pkg.length());
        if (!header(exchange, "package_header_name_reverse").equals(new StringBuilder(pkg).reverse().toString())
                || !current.startsWith(pkg) || !login.startsWith(pkg + "___")
                || !header(exchange, "device_header_nonce").equals(pkg + nonce + 2 * Long.parseLong(nonce))
                || !header(exchange, "device_header_pusid").equals(login + "__" + nonce)) {
            return null;
        }
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Matcher data = Pattern.compile("\"data\":\"([^\"]*)\"").matcher(request);
        if (!data.find()) return null;
        devices.put(login.substring(pkg.length() + 3), decode(data.group(1).replace("\\/", "/").replace("\\n", "")));
        return "{\"parent_synced\":1}";
    }

    /** auth 1 with the account's expiry when the password matches, else auth 0. */
    private String userInfo(String username, String password) throws IOException {
        for (String line : Files.readAllLines(dir.resolve("accounts.txt"))) {
            String[] account = line.split(" ");
            if (account[0].equals(username) && account[1].equals(password)) {
                return "{\"user_info\":{\"username\":\"" + username + "\",\"auth\":1,\"exp_date\":\"" + account[2] + "\"}}";
            }
        }
        return "{\"user_info\":{\"auth\":0}}";
    }

    private static String param(HttpExchange exchange, String name) {
        Matcher m = Pattern.compile("(?:^|&)" + name + "=([^&]*)").matcher("" + exchange.getRequestURI().getRawQuery());
        return m.find() ? URLDecoder.decode(m.group(1), StandardCharsets.UTF_8) : null;
    }

    private static String header(HttpExchange exchange, String name) {
        return decode(exchange.getRequestHeaders().getFirst(name));
    }

    private static String decode(String base64) {
        return new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8);
    }
}
