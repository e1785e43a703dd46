/*
 * Describes one start page article entry read from JSON, with a non-null id, title id, issue uid,
 * headline and excerpt, while page number, section, media and audio may be null.
 */
package se.synenia.prenlyapi.api.model.startpage

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import se.synenia.prenlyapi.api.model.ArticleAudioInfoTO
import se.synenia.prenlyapi.api.model.MediaTO

/**
 * The Kotlin names differ from two JSON keys: issue_uid fills issueId and media fills thumbnail;
 * other keys not listed are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class StartPageArticleTO (
    @JsonProperty("id")
    val id: Long,
    @JsonProperty("title_id")
    val titleId: Int,
    @JsonProperty("issue_uid")
    val issueId: String,
    @JsonProperty("headline")
    val headline: String,
    @JsonProperty("excerpt")
    val excerpt: String,
    @JsonProperty("page_no")
    val pageNo: Int?,
    @JsonProperty("section_name")
    val sectionName: String?,
    @JsonProperty("media")
    val thumbnail: MediaTO?,
    @JsonProperty("audio")
    val audio: ArticleAudioInfoTO?,
)
