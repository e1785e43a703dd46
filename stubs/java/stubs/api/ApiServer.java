// Stand-in for the app's API server (not part of the app): serves the REST calls the app makes
// from the files of a data directory and from what the request carries. Plain JDK only.
//   dataDir/appconfig.json  served as is at GET /appconfig
//   dataDir/audio.json      {"<issueId>/<articleId>": {"hash", "filesize", "duration", "url"}, ...}
//   dataDir/users.json      {"<access token>": {"user_token": "...", "firstname": "..."}, ...}
//   dataDir/media/<hash>    served as is at GET /media/<hash>
// Run: java stubs/api/ApiServer.java <port> <dataDir>
package stubs.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public final class ApiServer {
    private final HttpServer server;
    private final Path dataDir;

    private ApiServer(HttpServer server, Path dataDir) {
        this.server = server;
        this.dataDir = dataDir;
    }

    /** Port 0 picks a free port. */
    public static ApiServer start(int port, Path dataDir) throws IOException {
        ApiServer api = new ApiServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0), dataDir);
        api.server.createContext("/", api::handle);
        api.server.start();
        return api;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ApiServer api = start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("API stand-in on http://127.0.0.1:" + api.port() + "/ serving " + args[1]);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String[] path = exchange.getRequestURI().getPath().split("/");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String route = path.length > 1 ? path[1] : "";
        if (method.equals("GET") && route.equals("appconfig")) {
            sendFile(exchange, dataDir.resolve("appconfig.json"));
        } else if (method.equals("POST") && route.equals("supportcode")) {
            send(exchange, 200, "{\"code\": \"" + supportCode(members(body)) + "\"}");
        } else if (method.equals("GET") && route.equals("issues") && path.length == 6
                && path[3].equals("articles") && path[5].equals("audio")) {
            String audio = readMembers("audio.json").get(path[2] + "/" + path[4]);
            send(exchange, audio != null ? 200 : 404, audio);
        } else if (method.equals("POST") && route.equals("authenticate")) {
            String user = readMembers("users.json").get(unquote(members(body).get("access_token")));
            send(exchange, user != null ? 200 : 401,
                user != null ? "{\"prenly_user_token\": " + members(user).get("user_token") + "}" : null);
        } else if (method.equals("GET") && route.equals("user")) {
            String token = exchange.getRequestHeaders().getFirst("Authorization");
            for (String user : readMembers("users.json").values()) {
                Map<String, String> fields = members(user);
                if (("Bearer " + unquote(fields.get("user_token"))).equals(token)) {
                    send(exchange, 200, "{\"firstname\": " + fields.get("firstname") + "}");
                    return;
                }
            }
            send(exchange, 401, (String) null);
        } else if (method.equals("GET") && route.equals("media") && path.length == 3) {
            sendFile(exchange, dataDir.resolve("media").resolve(path[2]));
        } else {
            send(exchange, 404, (String) null);
        }
    }

    /** A short hex hash of the posted fields, sorted by name: the same device info gives the same code. */
    private static String supportCode(Map<String, String> deviceInfo) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256")
                .digest(new TreeMap<>(deviceInfo).toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 4; i++) {
                code.append(String.format("%02X", hash[i]));
            }
            return code.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private Map<String, String> readMembers(String file) throws IOException {
        Path path = dataDir.resolve(file);
        return Files.exists(path) ? members(Files.readString(path)) : new LinkedHashMap<>();
    }

    /** The members of a JSON object: name → the value's JSON text. */
    private static Map<String, String> members(String json) {
        Map<String, String> members = new LinkedHashMap<>();
        int i = json.indexOf('{') + 1;
        while (i > 0) {
            i = skipSpace(json, i);
            if (i >= json.length() || json.charAt(i) == '}') {
                break;
            }
            int nameEnd = valueEnd(json, i);
            String name = unquote(json.substring(i, nameEnd));
            int start = skipSpace(json, skipSpace(json, nameEnd) + 1);
            int end = valueEnd(json, start);
            members.put(name, json.substring(start, end).trim());
            i = skipSpace(json, end);
            if (i < json.length() && json.charAt(i) == ',') {
                i++;
            }
        }
        return members;
    }

    /** Where the JSON value starting at i ends (exclusive). */
    private static int valueEnd(String json, int i) {
        int depth = 0;
        boolean inString = false;
        for (; i < json.length(); i++) {
            char c = json.charAt(i);
            if (inString) {
                if (c == '\\') {
                    i++;
                } else if (c == '"') {
                    inString = false;
                    if (depth == 0) {
                        return i + 1;
                    }
                }
            } else if (c == '"') {
                inString = true;
            } else if (c == '{' || c == '[') {
                depth++;
            } else if (c == '}' || c == ']') {
                if (depth == 0) {
                    return i;
                }
                if (--depth == 0) {
                    return i + 1;
                }
            } else if (c == ',' && depth == 0) {
                return i;
            }
        }
        return i;
    }

    private static int skipSpace(String json, int i) {
        while (i < json.length() && Character.isWhitespace(json.charAt(i))) {
            i++;
        }
        return i;
    }

    private static String unquote(String value) {
        return value != null && value.startsWith("\"") ? value.substring(1, value.length() - 1) : value;
    }

    private static void sendFile(HttpExchange exchange, Path file) throws IOException {
        if (Files.isRegularFile(file)) {
            sendBytes(exchange, 200, Files.readAllBytes(file));
        } else {
            sendBytes(exchange, 404, null);
        }
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        sendBytes(exchange, status, json != null ? json.getBytes(StandardCharsets.UTF_8) : null);
    }

    private static void sendBytes(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body != null ? body.length : -1);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
