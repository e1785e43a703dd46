/*
 * A title with its numeric id, its name and its issue infos.
 */
package se.synenia.domain.model

data class Title(val id: Int, val name: String, val issues: List<IssueInfo>)
