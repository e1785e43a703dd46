package se.synenia.media.reader.event.net;

/**
 * Posted when a request finds no connection.
 */
public class NoInternetConnectionEvent {
    public final NoInternetCause cause;

    public NoInternetConnectionEvent(NoInternetCause cause) {
        this.cause = cause;
    }
}
