/*
 * Provides sign-in only when the cached app config enables login. Authority.login runs on a
 * background thread. It exchanges the sign-in access token for a user token, stores it and posts
 * UserTokenUpdatedEvent, then fetches the first name, stores it and posts UserInfoUpdatedEvent.
 * logout clears both stored values and posts both events.
 */
package se.synenia.media.reader.net.authorization;

import androidx.annotation.Nullable;

import se.synenia.domain.model.AppConfig;
import se.synenia.domain.model.net.DataResult;
import se.synenia.media.reader.event.UserInfoUpdatedEvent;
import se.synenia.media.reader.event.UserTokenUpdatedEvent;
import se.synenia.media.reader.repository.Repository;
import se.synenia.media.reader.thread.Dispatch;
import se.synenia.media.reader.thread.EventBus;
import se.synenia.media.reader.utils.Preferences;
import se.synenia.media.reader.utils.RepositoryFactory;
import stubs.signin.SignInStandIn;
import unnamed.Logger;

/**
 * Gives the sign-in authority of the app config's auth module.
 */
public final class AuthorityFactory {
    private AuthorityFactory() {
    }

    /**
     * Null when the cached app config does not enable login.
     */
    @Nullable
    public static Authority getAuthority() {
        AppConfig config = RepositoryFactory.obtainRepo().getCachedAppConfig();
        // Null also when no config has been cached yet, for example before getAppConfig has run.
        return config != null && config.getAppHasLogin() ? new Authority() : null;
    }

    public static final class Authority {
        /**
         * Exchanges the sign-in's access token for the user token, then fetches the user's name.
         */
        public void login() {
            // The repository calls block, so the whole exchange runs off the calling thread.
            Dispatch.async.bg(() -> {
                Repository repository = RepositoryFactory.obtainRepo();
                DataResult<String> token = repository.authenticate(SignInStandIn.signIn());
                // On a failed exchange the stored token stays as it was and no event is posted.
                if (!token.indicatesSuccess()) {
                    Logger.INSTANCE.error(token.getError(), "Login failed");
                    return;
                }
                // The token is stored and announced before the name is fetched. A failed name
                // fetch therefore still leaves the user signed in, only without stored user info.
                Preferences.setUserToken(token.getData());
                EventBus.getDefault().post(new UserTokenUpdatedEvent());
                DataResult<String> firstName = repository.getUserFirstName(token.getData());
                if (!firstName.indicatesSuccess()) {
                    Logger.INSTANCE.error(firstName.getError(), "Failed to fetch user info");
                    return;
                }
                Preferences.setUser(new Preferences.User(firstName.getData()));
                EventBus.getDefault().post(new UserInfoUpdatedEvent());
            });
        }

        /**
         * Runs on the calling thread. Both values are cleared before either event is posted, so
         * subscribers already read the signed-out state.
         */
        public void logout() {
            Preferences.setUserToken(null);
            Preferences.setUser(null);
            EventBus.getDefault().post(new UserTokenUpdatedEvent());
            EventBus.getDefault().post(new UserInfoUpdatedEvent());
        }
    }
}
