package se.synenia.prenlyapi.api.model.appconfig;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The fallback for a missing or unknown module: no login module. It has no module id of its own.
 */
public final class NoAuthModule extends Auth {

    @JsonCreator
    public NoAuthModule(
            @JsonProperty("enabled") boolean enabled,
            @JsonProperty("show_login") boolean showLogin) {
        super(enabled, showLogin);
    }
}
