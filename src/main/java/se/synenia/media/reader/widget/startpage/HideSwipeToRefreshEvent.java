package se.synenia.media.reader.widget.startpage;

/**
 * Tells the start page to stop its refresh indicator.
 */
public class HideSwipeToRefreshEvent {
}
