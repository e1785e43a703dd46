/*
 * Checks whether the device has a connected network, using the application context's
 * ConnectivityManager.
 */
package se.synenia.media.reader.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import se.synenia.media.reader.activity.SyneniaReaderApplication;

/**
 * Network connectivity checks.
 */
public final class ConnectivityUtils {
    private ConnectivityUtils() {
    }

    /**
     * True when the active network is connected.
     */
    public static boolean isConnectedToInternet() {
        ConnectivityManager manager = (ConnectivityManager) SyneniaReaderApplication.getContext()
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no default network, which counts as not connected.
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
