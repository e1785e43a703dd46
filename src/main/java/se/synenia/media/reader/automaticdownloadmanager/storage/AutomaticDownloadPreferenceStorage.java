package se.synenia.media.reader.automaticdownloadmanager.storage;

import java.util.Set;

import se.synenia.media.reader.utils.Preferences;

/**
 * Keeps the ids of the titles downloaded automatically in the app's preferences.
 */
public class AutomaticDownloadPreferenceStorage {
    public Set<Integer> getOfflineTitles() {
        return Preferences.getOfflineTitles();
    }

    public void setOfflineTitles(Set<Integer> titleIds) {
        Preferences.setOfflineTitles(titleIds);
    }
}
