package se.synenia.media.reader.utils;

import android.text.format.Formatter;

import java.io.File;

import se.synenia.domain.model.IssueIdentifier;
import se.synenia.media.reader.activity.SyneniaReaderApplication;

/**
 * Where the app keeps start pages and downloaded issues, and their size.
 */
public final class StorageUtils {
    private StorageUtils() {
    }

    public static File getStartpagesDir() {
        return new File(SyneniaReaderApplication.getContext().getFilesDir(), "startpages");
    }

    /**
     * Ends with a separator, so a file name can be appended.
     */
    public static String getStartpageDir(String checksum) {
        return new File(getStartpagesDir(), checksum).getPath() + File.separator;
    }

    /**
     * Ends with a separator, so a file name can be appended.
     */
    public static String getIssueDir(IssueIdentifier identifier) {
        File titleDir = new File(getTitlesDir(), String.valueOf(identifier.getTitleId()));
        return new File(titleDir, identifier.getIssueId()).getPath() + File.separator;
    }

    /**
     * The size of the downloaded titles, e.g. "1.2 MB".
     */
    public static String getIssuesStorageSizeInFormat() {
        return Formatter.formatShortFileSize(SyneniaReaderApplication.getContext(), sizeOf(getTitlesDir()));
    }

    public static void deleteAllTitlesOnDisk() {
        delete(getTitlesDir());
    }

    /**
     * Deletes a file, or a directory with everything in it.
     */
    public static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    private static File getTitlesDir() {
        return new File(SyneniaReaderApplication.getContext().getFilesDir(), "titles");
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }
}
