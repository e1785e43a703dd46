package se.synenia.media.reader.thread;

/** Decides whether a queued job matches. */
public interface JobFilter {
    boolean accept(Runnable job);
}
