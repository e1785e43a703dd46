/*
 * Declares the callback fired when an issue is ready, with the issue and its identifier.
 */
package se.synenia.media.reader.service.issuedownloadservice;

import se.synenia.domain.model.Issue;
import se.synenia.domain.model.IssueIdentifier;

public class IssueDownloadService {
    public interface IssueReadyListener {
        void onIssueReady(IssueIdentifier identifier, Issue issue, int a, int b, int c);
    }
}
