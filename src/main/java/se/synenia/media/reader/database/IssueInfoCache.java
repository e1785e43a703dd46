/*
 * Keeps each title's issue infos in one static map keyed by title id, and every method is
 * synchronized on the class so reads and writes don't interleave. setIssues replaces a title's
 * whole list but first copies the download flags and date from matching cached infos, so a refresh
 * keeps download state. put replaces or appends a single info. Readers get a copy of the list, but
 * the IssueInfo objects inside are the same mutable instances.
 */
package se.synenia.media.reader.database;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.synenia.domain.model.IssueIdentifier;
import se.synenia.domain.model.IssueInfo;

/**
 * The issue infos of each title, with their download flags.
 */
public final class IssueInfoCache {
    private static final Map<Integer, List<IssueInfo>> issues = new HashMap<>();

    private IssueInfoCache() {
    }

    public static synchronized List<IssueInfo> getIssueListCopy(Integer titleId) {
        List<IssueInfo> list = issues.get(titleId);
        // A title that was never set gives an empty list, not null; the copy lets the caller
        // iterate while others write.
        return list != null ? new ArrayList<>(list) : new ArrayList<>();
    }

    /**
     * Replaces a title's issues; an issue already cached keeps its download flags.
     */
    public static synchronized void setIssues(int titleId, List<IssueInfo> newIssues) {
        for (IssueInfo info : newIssues) {
            // Looked up before the list is replaced at the end, so find still sees the old infos.
            IssueInfo cached = find(info.getIdentifier());
            if (cached != null) {
                info.setAvailableOffline(cached.isAvailableOffline());
                info.setMediaDownloaded(cached.isMediaDownloaded());
                info.setTextDownloaded(cached.isTextDownloaded());
                info.setDownloadedDate(cached.getDownloadedDate());
            }
        }
        issues.put(titleId, new ArrayList<>(newIssues));
    }

    @Nullable
    public static synchronized IssueInfo find(IssueIdentifier identifier) {
        // Only the list of the identifier's own title is scanned, matching on both title id and
        // issue id.
        List<IssueInfo> list = issues.get(identifier.getTitleId());
        if (list != null) {
            for (IssueInfo info : list) {
                if (info.getIdentifier().equals(identifier)) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Puts the info in place of the cached one with its identifier, or adds it.
     */
    public static synchronized void put(IssueInfo info) {
        int titleId = info.getIdentifier().getTitleId();
        List<IssueInfo> list = issues.get(titleId);
        if (list == null) {
            list = new ArrayList<>();
            issues.put(titleId, list);
        }
        // For example, with A and B cached for a title, putting a new B replaces it at index 1 and
        // keeps the order, while putting C appends it.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getIdentifier().equals(info.getIdentifier())) {
                list.set(i, info);
                return;
            }
        }
        list.add(info);
    }
}
