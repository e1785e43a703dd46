/*
 * Holds the hash string that the server's JSON gives for a media item.
 */
package se.synenia.prenlyapi.api.model

import com.fasterxml.jackson.annotation.JsonProperty

data class MediaTO(
    @JsonProperty("hash")
    val hash: String
)
