package se.synenia.media.reader.automaticdownloadmanager;

import java.util.Set;

/**
 * Knows which titles are downloaded automatically for offline use; none means the feature is off.
 */
public interface AutomaticDownloadManager {
    Set<Integer> getOfflineTitles();
}
