/*
 * Batches changes to an IssueInfo's offline and download fields and writes them in one step.
 * getWriter copies the four current values into a Writer, and its setters change only that copy
 * and can be chained. commit writes all four back onto the info and stores it in IssueInfoCache.
 */
package se.synenia.media.reader.utils;

import se.synenia.domain.model.IssueInfo;
import se.synenia.media.reader.database.IssueInfoCache;

/**
 * Edits an issue info's download flags and saves them to the issue cache in one commit.
 */
public final class IssueInfoUtil {
    private IssueInfoUtil() {
    }

    public static Writer getWriter(IssueInfo info) {
        return new Writer(info);
    }

    public static final class Writer {
        private final IssueInfo info;
        private boolean availableOffline;
        private boolean mediaDownloaded;
        private boolean textDownloaded;
        private Long downloadedDate;

        /**
         * Fields that are not set later keep these values, so commit writes back what was read
         * here, not what the info holds at commit time.
         */
        private Writer(IssueInfo info) {
            this.info = info;
            availableOffline = info.isAvailableOffline();
            mediaDownloaded = info.isMediaDownloaded();
            textDownloaded = info.isTextDownloaded();
            downloadedDate = info.getDownloadedDate();
        }

        public Writer setAvailableOffline(boolean availableOffline) {
            this.availableOffline = availableOffline;
            return this;
        }

        public Writer setMediaDownloaded(boolean mediaDownloaded) {
            this.mediaDownloaded = mediaDownloaded;
            return this;
        }

        public Writer setTextDownloaded(boolean textDownloaded) {
            this.textDownloaded = textDownloaded;
            return this;
        }

        public Writer setDownloadedDate(Long downloadedDate) {
            this.downloadedDate = downloadedDate;
            return this;
        }

        public void commit() {
            // Holding the IssueInfoCache class lock keeps other code that locks on it from seeing
            // the info half-updated or from putting it between the field writes.
            synchronized (IssueInfoCache.class) {
                info.setAvailableOffline(availableOffline);
                info.setMediaDownloaded(mediaDownloaded);
                info.setTextDownloaded(textDownloaded);
                info.setDownloadedDate(downloadedDate);
                IssueInfoCache.put(info);
            }
        }
    }
}
