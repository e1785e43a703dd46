package se.synenia.media.reader.event.net;

/**
 * Why there is no connection.
 */
public enum NoInternetCause {
    NO_INTERNET
}
