/*
 * Holds one article's display fields; page number, section name, thumbnail and audio may each be
 * null.
 */
package se.synenia.domain.model.startpage

import se.synenia.domain.model.ArticleAudioInfo
import se.synenia.domain.model.Media

data class StartPageArticle(
    val id: Long,
    val titleId: Int,
    val issueId: String,
    val headline: String,
    val excerpt: String,
    val pageNumber: Int?,
    val sectionName: String?,
    val thumbnail: Media?,
    val audio: ArticleAudioInfo?
) {
    /**
     * Derived from audio on each read; being declared in the body, it is left out of equals,
     * hashCode, toString and copy.
     */
    val hasAudio: Boolean
        get() = audio != null

}
