/*
 * onFiltersChanged replaces the fragment's filter list with the given one, keeping the same
 * reference.
 */
package se.synenia.media.reader.screens.archive.titleselectordialog;

public class ArchiveTitleFilterFragment {
    public TitleFilterList filters;

    public static void onFiltersChanged(ArchiveTitleFilterFragment fragment, TitleFilterList filters) {
        fragment.filters = filters;
    }
}
