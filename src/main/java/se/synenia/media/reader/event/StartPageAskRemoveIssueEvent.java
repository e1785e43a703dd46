package se.synenia.media.reader.event;

import se.synenia.domain.model.IssueInfo;

/**
 * Asks the start page to confirm removing a downloaded issue.
 */
public class StartPageAskRemoveIssueEvent {
    public final IssueInfo issueInfo;

    public StartPageAskRemoveIssueEvent(IssueInfo issueInfo) {
        this.issueInfo = issueInfo;
    }
}
