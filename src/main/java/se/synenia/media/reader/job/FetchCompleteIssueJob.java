package se.synenia.media.reader.job;

import se.synenia.domain.model.Issue;

public class FetchCompleteIssueJob {
    /** The code the job last failed with, 0 while it has not failed. */
    public int failCode;

    public static void onFail(FetchCompleteIssueJob job, int code) {
        job.failCode = code;
    }

    /** Puts the fetched issue into the one-element result holder. */
    public static void storeResult(Issue[] result, Issue issue) {
        result[0] = issue;
    }
}
