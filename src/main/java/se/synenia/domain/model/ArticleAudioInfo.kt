package se.synenia.domain.model

/**
 * Duration is in seconds.
 */
data class ArticleAudioInfo(val duration: Int)
