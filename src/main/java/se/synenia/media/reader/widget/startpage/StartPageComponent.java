package se.synenia.media.reader.widget.startpage;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

/**
 * One start page component: builds its view for the page and saves its state under an entry prefix.
 */
public interface StartPageComponent {
    View create(Context context, ViewGroup insertInto, StartPageView startPageView, Bundle savedInstanceState, String entryPrefix);

    void invalidate();

    void onDestroyView();

    void onSaveInstanceState(Bundle outState, String entryPrefix);

    boolean shouldAddToScrollView();

    void onDestroyEntry();
}
