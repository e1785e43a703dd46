package se.synenia.prenlyapi.api;

/**
 * Where the REST client sends its requests, and the user token it authorizes them with.
 */
public class RestApiConfiguration {
    private final String baseUrl;
    private final String authorizationToken;

    public RestApiConfiguration(String baseUrl, String authorizationToken) {
        this.baseUrl = baseUrl;
        this.authorizationToken = authorizationToken;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * The user token, or null when no user is signed in.
     */
    public String getAuthorizationToken() {
        return authorizationToken;
    }
}
