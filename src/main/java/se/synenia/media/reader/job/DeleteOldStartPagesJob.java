package se.synenia.media.reader.job;

import java.io.File;

import se.synenia.media.reader.utils.StorageUtils;

/**
 * Deletes the stored start pages other than the one with the given checksum.
 */
public class DeleteOldStartPagesJob {
    private final String checksum;

    public DeleteOldStartPagesJob(String checksum) {
        this.checksum = checksum;
    }

    public void execute() {
        File[] startPages = StorageUtils.getStartpagesDir().listFiles();
        if (startPages == null) {
            return;
        }
        for (File startPage : startPages) {
            if (!startPage.getName().equals(checksum)) {
                StorageUtils.delete(startPage);
            }
        }
    }
}
