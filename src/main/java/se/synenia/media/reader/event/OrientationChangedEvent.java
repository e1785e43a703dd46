package se.synenia.media.reader.event;

/**
 * The device orientation changed.
 */
public class OrientationChangedEvent {
}
