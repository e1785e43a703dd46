package se.synenia.prenlyapi.api.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Duration is in seconds.
 */
data class ArticleAudioInfoTO(
    @JsonProperty("duration")
    val duration: Int
)
