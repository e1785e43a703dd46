/*
 * An auth variant that Jackson creates from enabled and show_login, and whose JSON carries the
 * constant module id "spid".
 */
package se.synenia.prenlyapi.api.model.appconfig;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public final class Spid extends Auth {

    @JsonProperty("module")
    public final String module = "spid";

    @JsonCreator
    public Spid(
            @JsonProperty("enabled") boolean enabled,
            @JsonProperty("show_login") boolean showLogin) {
        super(enabled, showLogin);
    }
}
