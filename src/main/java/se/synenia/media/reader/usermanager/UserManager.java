/*
 * Treats the user as logged in exactly when a user token is stored in Preferences.
 */
package se.synenia.media.reader.usermanager;

import se.synenia.media.reader.utils.Preferences;

public final class UserManager {
    private UserManager() {
    }

    public static boolean isLoggedIn() {
        return Preferences.getUserToken() != null;
    }
}
