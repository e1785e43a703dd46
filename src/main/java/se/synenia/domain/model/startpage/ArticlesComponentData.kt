/*
 * Holds an issue's title id, issue id, name and publication date with a list of articles.
 */
package se.synenia.domain.model.startpage

import org.joda.time.LocalDate

data class ArticlesComponentData(
    val titleId: Int,
    val issueId: String,
    val issueName: String,
    val publicationDate: LocalDate,
    val articles: List<StartPageArticle>
)
