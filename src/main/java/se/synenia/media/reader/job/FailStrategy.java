package se.synenia.media.reader.job;

/** Called when a job fails, with its error code. */
public interface FailStrategy {
    void invoke(int code);
}
