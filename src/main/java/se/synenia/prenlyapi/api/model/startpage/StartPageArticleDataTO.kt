/*
 * Models one issue's start page: its title id, issue uid, name and publication date, plus the
 * StartPageArticleTO entries read from the articles key.
 */
package se.synenia.prenlyapi.api.model.startpage

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import org.joda.time.LocalDate

/**
 * publication_date is read into a Joda LocalDate, so the mapper needs Joda date support.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class StartPageArticleDataTO (
    @JsonProperty("title_id")
    val titleId: Int,
    @JsonProperty("issue_uid")
    val issueId: String,
    @JsonProperty("issue_name")
    val issueName: String,
    @JsonProperty("publication_date")
    val publicationDate: LocalDate,
    @JsonProperty("articles")
    val articles: List<StartPageArticleTO>
)
