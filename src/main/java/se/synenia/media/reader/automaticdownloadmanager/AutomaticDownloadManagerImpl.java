/*
 * Answers which titles are downloaded automatically by passing the call to the preference storage
 * it is given; it keeps no other state.
 */
package se.synenia.media.reader.automaticdownloadmanager;

import java.util.Set;

import se.synenia.media.reader.automaticdownloadmanager.storage.AutomaticDownloadPreferenceStorage;

public class AutomaticDownloadManagerImpl implements AutomaticDownloadManager {
    private final AutomaticDownloadPreferenceStorage storage;

    public AutomaticDownloadManagerImpl(AutomaticDownloadPreferenceStorage storage) {
        this.storage = storage;
    }

    @Override
    public Set<Integer> getOfflineTitles() {
        return storage.getOfflineTitles();
    }
}
