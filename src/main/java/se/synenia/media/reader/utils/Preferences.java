/*
 * Reads and writes the app's settings in the private shared-preferences file named settings, with
 * one getter and setter per key. Every call fetches the preferences from the application context.
 * Setters save with apply, and getters return a default when the key is absent.
 */
package se.synenia.media.reader.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import java.util.HashSet;
import java.util.Set;

import se.synenia.media.reader.activity.SyneniaReaderApplication;

/**
 * The app's settings, kept in shared preferences.
 */
public final class Preferences {
    /**
     * The top bar colour returned until setTopbarColor stores one.
     */
    private static final int DEFAULT_TOPBAR_COLOR = Color.rgb(0x1A, 0x3C, 0x6E);

    private Preferences() {
    }

    /**
     * The signed-in user as the API describes them.
     */
    public static final class User {
        public final String firstname;

        public User(String firstname) {
            this.firstname = firstname;
        }
    }

    /**
     * Looked up on each call rather than kept in a field. Android returns the same instance for a
     * given name.
     */
    private static SharedPreferences preferences() {
        return SyneniaReaderApplication.getContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static int getTopbarColor() {
        return preferences().getInt("topbar_color", DEFAULT_TOPBAR_COLOR);
    }

    public static void setTopbarColor(int color) {
        // apply updates memory at once and writes to disk in the background, so a following get
        // sees the new value.
        preferences().edit().putInt("topbar_color", color).apply();
    }

    public static boolean hasProducts() {
        return preferences().getBoolean("has_products", false);
    }

    public static void setHasProducts(boolean hasProducts) {
        preferences().edit().putBoolean("has_products", hasProducts).apply();
    }

    public static boolean notificationsActivated() {
        return preferences().getBoolean("notifications_activated", false);
    }

    public static void setNotificationsActivated(boolean activated) {
        preferences().edit().putBoolean("notifications_activated", activated).apply();
    }

    public static User getUser() {
        // Without a stored first name this gives a User whose firstname is null, not a null User.
        return new User(preferences().getString("user_firstname", null));
    }

    public static void setUser(User user) {
        // A null user stores a null first name, which removes the key.
        preferences().edit().putString("user_firstname", user != null ? user.firstname : null).apply();
    }

    public static String getUserToken() {
        return preferences().getString("user_token", null);
    }

    public static void setUserToken(String token) {
        preferences().edit().putString("user_token", token).apply();
    }

    /**
     * -1 means automatic delete is off.
     */
    public static int getAutoDeleteDays() {
        return preferences().getInt("auto_delete_days", -1);
    }

    public static void setAutoDeleteDays(int days) {
        preferences().edit().putInt("auto_delete_days", days).apply();
    }

    public static String getApiBaseUrl() {
        return preferences().getString("api_base_url", "http://127.0.0.1:8080/");
    }

    public static void setApiBaseUrl(String baseUrl) {
        preferences().edit().putString("api_base_url", baseUrl).apply();
    }

    /**
     * Shared preferences cannot store integer sets, so ids are kept as strings and parsed back.
     * The result is a new HashSet the caller may change. A stored entry that is not a number makes
     * parseInt throw.
     */
    public static Set<Integer> getOfflineTitles() {
        Set<Integer> titles = new HashSet<>();
        for (String id : preferences().getStringSet("offline_titles", new HashSet<>())) {
            titles.add(Integer.parseInt(id));
        }
        return titles;
    }

    public static void setOfflineTitles(Set<Integer> titles) {
        Set<String> ids = new HashSet<>();
        for (Integer id : titles) {
            ids.add(String.valueOf(id));
        }
        // Stores the whole set, replacing the previous one.
        preferences().edit().putStringSet("offline_titles", ids).apply();
    }

    /**
     * 0 means no title is selected.
     */
    public static int getUserTitleId() {
        return preferences().getInt("user_title_id", 0);
    }

    public static void setUserTitleId(int titleId) {
        preferences().edit().putInt("user_title_id", titleId).apply();
    }
}
