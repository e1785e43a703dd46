/*
 * A Jackson-built Auth entry: reads enabled and show_login from JSON and always passes the
 * USER_PASS module id to Auth.
 */
package se.synenia.storage.model.appconfig;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public final class UserPass extends Auth {

    @JsonCreator
    public UserPass(@JsonProperty("enabled") final boolean enabled,
            @JsonProperty("show_login") final boolean showLogin) {
        super(AuthModule.USER_PASS.getId(), enabled, showLogin);
    }
}
