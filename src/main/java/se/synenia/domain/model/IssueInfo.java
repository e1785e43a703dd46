package se.synenia.domain.model;

import androidx.annotation.Nullable;

/**
 * An issue of a title with its download state. The flags and the date change as the issue is
 * downloaded or deleted.
 */
public class IssueInfo {

    private final IssueIdentifier identifier;
    private final String name;
    private boolean availableOffline;
    private boolean mediaDownloaded;
    private boolean textDownloaded;
    @Nullable
    private Long downloadedDate;

    public IssueInfo(IssueIdentifier identifier, String name) {
        this.identifier = identifier;
        this.name = name;
    }

    public IssueIdentifier getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    public boolean isAvailableOffline() {
        return availableOffline;
    }

    public void setAvailableOffline(boolean availableOffline) {
        this.availableOffline = availableOffline;
    }

    public boolean isMediaDownloaded() {
        return mediaDownloaded;
    }

    public void setMediaDownloaded(boolean mediaDownloaded) {
        this.mediaDownloaded = mediaDownloaded;
    }

    public boolean isTextDownloaded() {
        return textDownloaded;
    }

    public void setTextDownloaded(boolean textDownloaded) {
        this.textDownloaded = textDownloaded;
    }

    /**
     * Milliseconds since the epoch, or null when not downloaded.
     */
    @Nullable
    public Long getDownloadedDate() {
        return downloadedDate;
    }

    public void setDownloadedDate(@Nullable Long downloadedDate) {
        this.downloadedDate = downloadedDate;
    }
}
