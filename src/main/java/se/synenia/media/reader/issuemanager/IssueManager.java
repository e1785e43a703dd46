/*
 * Declares a single operation: removing a downloaded issue by its identifier.
 */
package se.synenia.media.reader.issuemanager;

import se.synenia.domain.model.IssueIdentifier;

/**
 * Manages downloaded issues.
 */
public interface IssueManager {
    void deleteDownloadedIssue(IssueIdentifier identifier);
}
