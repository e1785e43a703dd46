/*
 * An auth variant that Jackson builds through its annotated constructor from enabled and
 * show_login. It writes the constant module id "oauth2-authorization-code" into JSON.
 */
package se.synenia.prenlyapi.api.model.appconfig;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public final class OAuth2AuthorizationCode extends Auth {

    @JsonProperty("module")
    public final String module = "oauth2-authorization-code";

    @JsonCreator
    public OAuth2AuthorizationCode(
            @JsonProperty("enabled") boolean enabled,
            @JsonProperty("show_login") boolean showLogin) {
        super(enabled, showLogin);
    }
}
