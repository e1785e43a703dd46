/*
 * Abstract root of the authentication settings in the app config JSON. Jackson reads the "module"
 * property and picks the matching subclass. Because that id is an existing property, getModule
 * also writes it back out. Subclasses pass their module id, enabled flag and login-visibility flag
 * up through the protected constructor, and the getters expose them under their JSON names.
 */
package se.synenia.storage.model.appconfig;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * There is no defaultImpl, so a module value outside the four listed names has no subclass to bind
 * to.
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.EXISTING_PROPERTY,
        property = "module")
@JsonSubTypes({
                @JsonSubTypes.Type(value = UserPass.class, name = "in-app-user-pass"),
                @JsonSubTypes.Type(value = OAuth2AuthorizationCode.class, name = "oauth2-authorization-code"),
                @JsonSubTypes.Type(value = Expressen.class, name = "expressen"),
                @JsonSubTypes.Type(value = Spid.class, name = "spid"),
              })

public abstract class Auth {

    // Each constant's id equals a type name registered in the JsonSubTypes list above, so the two
    // must be edited together.
    public enum AuthModule {
        USER_PASS("in-app-user-pass"),
        OAUTH2_AUTHORIZATION_CODE("oauth2-authorization-code"),
        EXPRESSEN("expressen"),
        SPID("spid");

        @NotNull private final String id;
        AuthModule(@NotNull final String id) {
            this.id = id;
        }

        @NotNull
        public final String getId() {
            return id;
        }
    }

    @Nullable
    private final String module;
    private final boolean enabled;
    private final boolean showLogin;

    protected Auth(
            @Nullable final String module,
            final boolean enabled,
            final boolean showLogin) {
        this.module = module;
        this.enabled = enabled;
        this.showLogin = showLogin;
    }

    @JsonProperty("enabled")
    public final boolean getEnabled() {
        return enabled;
    }

    @JsonProperty("module")
    @Nullable
    public final String getModule() {
        return module;
    }

    @JsonProperty("show_login")
    public final boolean getShowLogin() {
        return showLogin;
    }
}
