package se.synenia.domain.model

/**
 * Duration is in seconds.
 */
data class ArticleAudio(val url: String, val duration: Int)
