/*
 * An activity holding only a current position, which the static onPositionChanged sets on it.
 */
package se.synenia.media.reader.activity;

import android.app.Activity;

public class ArticleReaderActivity extends Activity {
    public int currentPosition;

    public static void onPositionChanged(ArticleReaderActivity activity, Integer position) {
        activity.currentPosition = position;
    }
}
