package se.synenia.media.reader.screens.replicaoverview.state;

/** State of the bookmark navigator. */
public class BookmarkNavigatorState {
}
