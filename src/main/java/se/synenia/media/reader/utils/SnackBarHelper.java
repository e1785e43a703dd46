package se.synenia.media.reader.utils;

import android.widget.Toast;

import se.synenia.media.reader.activity.SyneniaReaderApplication;
import se.synenia.media.reader.thread.Dispatch;

public final class SnackBarHelper {
    private SnackBarHelper() {
    }

    /**
     * Shows a short message at the bottom of the screen; may be called from any thread.
     */
    public static void showSnackBar(String message) {
        Dispatch.async.main(() -> Toast.makeText(SyneniaReaderApplication.getContext(), message, Toast.LENGTH_LONG).show());
    }
}
