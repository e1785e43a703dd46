/*
 * An article's numeric id and name, plus its audio info or null.
 */
package se.synenia.domain.model

data class Article(val id: Long, val name: String, val audio: ArticleAudioInfo?)
