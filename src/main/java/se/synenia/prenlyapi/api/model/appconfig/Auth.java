/*
 * Base for the authentication settings read from app configuration JSON: Jackson picks the
 * concrete subclass from the "module" value, and every subclass shares the enabled and show-login
 * flags held here.
 */
package se.synenia.prenlyapi.api.model.appconfig;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * The "module" key is read from the JSON as an ordinary property to choose the subclass; when it
 * is absent, NoAuthModule is built instead.
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.EXISTING_PROPERTY,
        property = "module",
        defaultImpl = NoAuthModule.class)
@JsonSubTypes({
        @JsonSubTypes.Type(value = UserPass.class, name = "in-app-user-pass"),
        @JsonSubTypes.Type(value = OAuth2AuthorizationCode.class, name = "oauth2-authorization-code"),
        @JsonSubTypes.Type(value = Expressen.class, name = "expressen"),
        @JsonSubTypes.Type(value = Spid.class, name = "spid"),
})
public abstract class Auth {

    private final boolean enabled;
    private final boolean showLogin;

    // A flag missing from the JSON arrives as false, the primitive default.
    protected Auth(
            @JsonProperty("enabled") boolean enabled,
            @JsonProperty("show_login") boolean showLogin) {

        this.enabled = enabled;
        this.showLogin = showLogin;
    }

    public final boolean getEnabled() {
        return enabled;
    }

    public final boolean getShowLogin() {
        return showLogin;
    }
}
