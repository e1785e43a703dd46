/*
 * Snapshot of the player state together with the issue, article and audio it refers to; helpers
 * compare both state and identity.
 */
package se.synenia.media.reader.audio

import java.util.concurrent.TimeUnit

import se.synenia.domain.model.Article
import se.synenia.domain.model.ArticleAudio
import se.synenia.domain.model.Issue

data class PlaybackDetails(
  val state: PlaybackState,
  val issue: Issue? = null,
  val article: Article? = null,
  val articleAudio: ArticleAudio? = null
) {
  /**
   * Converts the audio duration from seconds to milliseconds, for example 90 to 90000; null when
   * no audio is set.
   */
  val duration: Long?
    get() = articleAudio?.let { TimeUnit.SECONDS.toMillis(it.duration.toLong()) }

  /**
   * Compares both with equals; called with no arguments, it matches only details with neither an
   * issue nor an article.
   */
  fun isSameArticle(issue: Issue? = null, article: Article? = null) = this.issue == issue && this.article == article

  fun isPlayingSame(issue: Issue? = null, article: Article? = null): Boolean {
    return state == PlaybackState.Playing && isSameArticle(issue, article)
  }

  fun isPausedSame(issue: Issue? = null, article: Article? = null): Boolean {
    return state == PlaybackState.Paused && isSameArticle(issue, article)
  }
}
