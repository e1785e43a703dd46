/*
 * Sends blocking HTTP requests to the configured base URL and maps JSON answers with the shared
 * ApiJson mapper. Both get and getBytes go through open, which sets the timeouts and adds a bearer
 * token when one is configured, and then through read, which checks the status, buffers the whole
 * body and disconnects. post also writes its body as JSON between those two steps. Each call opens
 * its own connection, so calls share no connection state.
 */
package se.synenia.prenlyapi.api;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking JSON calls to the API server; any connection error or non-2xx answer is an IOException.
 */
public class RestClient {
    /**
     * Used for both the connect and the read timeout, so a stalled server fails either step after
     * about ten seconds.
     */
    private static final int TIMEOUT_MS = 10000;

    private final RestApiConfiguration configuration;

    public RestClient(RestApiConfiguration configuration) {
        this.configuration = configuration;
    }

    public <T> T get(String path, Class<T> type) throws IOException {
        return ApiJson.INSTANCE.getMapper().readValue(getBytes(path), type);
    }

    public <T> T post(String path, Object body, Class<T> type) throws IOException {
        HttpURLConnection connection = open(path);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            ApiJson.INSTANCE.getMapper().writeValue(out, body);
        }
        return ApiJson.INSTANCE.getMapper().readValue(read(connection), type);
    }

    public byte[] getBytes(String path) throws IOException {
        return read(open(path));
    }

    private HttpURLConnection open(String path) throws IOException {
        // The path is joined to the base URL by plain concatenation, with no slash added between
        // them.
        HttpURLConnection connection = (HttpURLConnection) new URL(configuration.getBaseUrl() + path).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        String token = configuration.getAuthorizationToken();
        if (token != null) {
            connection.setRequestProperty("Authorization", "Bearer " + token);
        }
        return connection;
    }

    private static byte[] read(HttpURLConnection connection) throws IOException {
        try {
            int status = connection.getResponseCode();
            // A 204 answer passes this check and yields an empty array.
            if (status < 200 || status > 299) {
                throw new IOException("HTTP " + status + " from " + connection.getURL());
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
            }
            return bytes.toByteArray();
        } finally {
            // Runs both after a successful read and after the status exception, so the connection
            // is released either way.
            connection.disconnect();
        }
    }
}
