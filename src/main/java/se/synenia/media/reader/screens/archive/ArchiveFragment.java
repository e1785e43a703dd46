/*
 * Static helpers that record a fragment's open-my-content action and clear its date filter by
 * writing its public fields directly. Clearing sets selectedDate to null, the value that means no
 * date filter.
 */
package se.synenia.media.reader.screens.archive;

import androidx.fragment.app.Fragment;

import java.util.Date;

import se.synenia.media.reader.screens.adapter.PublicationPreviewAdapter.PublicationPreviewActions.OpenMyContentClickAction;

public class ArchiveFragment extends Fragment {
    public OpenMyContentClickAction openMyContentAction;
    /** The date filter, null when cleared. */
    public Date selectedDate;

    public static void onOpenMyContentClick(ArchiveFragment fragment, OpenMyContentClickAction action) {
        fragment.openMyContentAction = action;
    }

    public static void onDateCleared(ArchiveFragment fragment) {
        fragment.selectedDate = null;
    }
}
