package se.synenia.domain.model

/**
 * A media file (such as an article image) named by its hash; size in bytes.
 */
data class Media(val hash: String, val mimeType: String, val size: Long)
