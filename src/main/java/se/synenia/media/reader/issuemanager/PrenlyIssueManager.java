package se.synenia.media.reader.issuemanager;

import java.io.File;

import se.synenia.domain.model.IssueIdentifier;
import se.synenia.domain.model.IssueInfo;
import se.synenia.media.reader.database.IssueInfoCache;
import se.synenia.media.reader.database.TitleCache;
import se.synenia.media.reader.utils.IssueInfoUtil;
import se.synenia.media.reader.utils.StorageUtils;

/**
 * The app's issue manager: keeps the issue infos' download flags in step with the files on disk.
 */
public class PrenlyIssueManager implements IssueManager {
    private static final PrenlyIssueManager instance = new PrenlyIssueManager();

    public static PrenlyIssueManager getInstance() {
        return instance;
    }

    /**
     * Deletes the issue's files and marks it not downloaded.
     */
    @Override
    public void deleteDownloadedIssue(IssueIdentifier identifier) {
        StorageUtils.delete(new File(StorageUtils.getIssueDir(identifier)));
        IssueInfo info = IssueInfoCache.find(identifier);
        if (info != null) {
            markNotDownloaded(info);
        }
    }

    /**
     * Marks issues whose files are gone as not downloaded.
     */
    public void syncDownloadedIssues() {
        for (Integer titleId : TitleCache.getTitles().keySet()) {
            for (IssueInfo info : IssueInfoCache.getIssueListCopy(titleId)) {
                if (info.isAvailableOffline() && !new File(StorageUtils.getIssueDir(info.getIdentifier())).exists()) {
                    markNotDownloaded(info);
                }
            }
        }
    }

    private static void markNotDownloaded(IssueInfo info) {
        IssueInfoUtil.getWriter(info).setAvailableOffline(false).setMediaDownloaded(false).setTextDownloaded(false)
            .setDownloadedDate(null).commit();
    }
}
