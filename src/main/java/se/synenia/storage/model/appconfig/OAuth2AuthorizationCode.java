/*
 * A Jackson-built Auth entry: reads enabled and show_login from JSON and always passes the OAuth2
 * authorization code module id to Auth.
 */
package se.synenia.storage.model.appconfig;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public final class OAuth2AuthorizationCode extends Auth {

    @JsonCreator
    public OAuth2AuthorizationCode(@JsonProperty("enabled") final boolean enabled,
            @JsonProperty("show_login") final boolean showLogin) {
        super(AuthModule.OAUTH2_AUTHORIZATION_CODE.getId(), enabled, showLogin);
    }
}
