/*
 * Links an article id to its image media, which may be null.
 */
package se.synenia.domain.model

data class ArticleInfo(val articleId: Long, val imageData: Media?)
