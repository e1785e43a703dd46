package se.synenia.media.reader.event;

/**
 * The signed-in user's info changed.
 */
public class UserInfoUpdatedEvent {
}
