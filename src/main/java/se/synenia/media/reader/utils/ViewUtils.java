/*
 * Converts a size in scale-independent pixels to the nearest whole device pixel, using the
 * application context's current display metrics.
 */
package se.synenia.media.reader.utils;

import android.util.TypedValue;

import se.synenia.media.reader.activity.SyneniaReaderApplication;

public final class ViewUtils {
    private ViewUtils() {
    }

    public static int spToPx(double sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, (float) sp,
                SyneniaReaderApplication.getContext().getResources().getDisplayMetrics()));
    }
}
