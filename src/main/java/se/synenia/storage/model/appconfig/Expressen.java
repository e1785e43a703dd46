/*
 * A Jackson-built Auth entry: reads enabled and show_login from JSON and always passes the
 * Expressen module id to Auth.
 */
package se.synenia.storage.model.appconfig;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public final class Expressen extends Auth {

    @JsonCreator
    public Expressen(@JsonProperty("enabled") final boolean enabled,
            @JsonProperty("show_login") final boolean showLogin) {
        super(AuthModule.EXPRESSEN.getId(), enabled, showLogin);
    }
}
