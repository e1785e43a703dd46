/*
 * An auth variant that Jackson builds from enabled and show_login. Its serialized module id is
 * always "in-app-user-pass".
 */
package se.synenia.prenlyapi.api.model.appconfig;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public final class UserPass extends Auth {

    @JsonProperty("module")
    public final String module = "in-app-user-pass";

    @JsonCreator
    public UserPass(
            @JsonProperty("enabled") boolean enabled,
            @JsonProperty("show_login") boolean showLogin) {
        super(enabled, showLogin);
    }
}
