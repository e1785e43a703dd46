package se.synenia.media.reader.job;

/** Called when a job succeeds, with its result. */
public interface SuccessStrategy {
    void invoke(Object result);
}
