package se.synenia.media.reader.screens.startpage.adapter;

/**
 * Start page tabs.
 */
public class StartPageAdapter {
    /**
     * Receives the scroll offset of a tab's content.
     */
    public interface OnStarPageFragmentContentScrolled {
        void onScrolled(int scrollY);
    }
}
