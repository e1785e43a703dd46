package se.synenia.media.reader.event;

/**
 * The user token changed (signed in or out).
 */
public class UserTokenUpdatedEvent {
}
