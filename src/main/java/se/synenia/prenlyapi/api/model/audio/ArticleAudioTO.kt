/*
 * Holds one article's audio file details, mapping the JSON key filesize onto fileSize.
 */
package se.synenia.prenlyapi.api.model.audio

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * JSON keys not listed here are skipped rather than failing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ArticleAudioTO (
    @JsonProperty("hash")
    val hash: String,
    @JsonProperty("filesize")
    val fileSize: Int,
    @JsonProperty("duration")
    val duration: Int,
    @JsonProperty("url")
    val url: String
)
