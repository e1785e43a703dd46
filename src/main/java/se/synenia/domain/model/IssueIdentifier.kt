/*
 * Names an issue by title id plus issue id; equality compares both.
 */
package se.synenia.domain.model

data class IssueIdentifier(val titleId: Int, val issueId: String)
