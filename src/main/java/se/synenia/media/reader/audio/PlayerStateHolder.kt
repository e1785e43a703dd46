/*
 * Keeps one process-wide record of which article audio is playing, and relays playback commands to
 * a media browser service. Commands check the stored details and then call the MediaController's
 * transport controls. States reported by the service come back through the connection, are
 * translated to PlaybackState and merged into the stored details, and each new value is pushed to
 * update subscribers. Starting playback first loads the article's audio info from the repository
 * and then sends play-from-URI with metadata. A thumbnail fetch runs alongside it, and when the
 * bitmap arrives, metadata with artwork is resent as a custom action.
 */
package se.synenia.media.reader.audio

import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.min
import se.synenia.domain.model.Article
import se.synenia.domain.model.Issue
import se.synenia.domain.model.IssueIdentifier
import se.synenia.domain.model.Media
import se.synenia.media.audio.service.MediaBrowserConnection
import se.synenia.media.reader.activity.SyneniaReaderApplication
import se.synenia.media.reader.service.ThumbnailFetchService
import se.synenia.media.reader.utils.RepositoryFactory
import se.synenia.tts.TtsService
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import unnamed.Logger
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.Subject

object PlayerStateHolder {
    /**
     * Current playback record, starting as Released with no issue or article; it is replaced only
     * through updateDetails, and the commands read it to decide whether to act.
     */
    internal val details = AtomicReference(PlaybackDetails(PlaybackState.Released))

    /**
     * Holds the pending audio-info request, so that startPlayback can dispose of an earlier
     * request before starting a newer one.
     */
    private var articleAudioDisposable: Disposable = Disposables.empty()
    private var serviceDisposable: Disposable = Disposables.empty()
    /**
     * A PublishSubject replays nothing, so a new subscriber sees only later changes and must read
     * details for the current value.
     */
    private val updatesStream: Subject<PlaybackDetails> = PublishSubject.create()
    internal val connection = MediaBrowserConnection(SyneniaReaderApplication.getContext())

    init {
        updatesStream.onNext(details.get())
        // Each service-reported state is translated and merged through
        // updateDetails(PlaybackState).
        serviceDisposable = connection.playbackStates.hide().subscribe { state ->
            updateDetails(state.translatedState)
        }
        // Connecting starts when the object is first accessed; until the connection completes,
        // mediaController may be null, which every command handles by logging a warning.
        connection.mediaBrowser.connect()
    }

    /**
     * hide() keeps callers from casting back to the Subject and emitting values themselves.
     */
    fun getPlayerUpdates(): Observable<PlaybackDetails> = updatesStream.hide()

    /**
     * switchMap cancels the previous ticker on every details emission, so ticks come once a second
     * (first after one second, on the io scheduler) only while the latest state is Playing.
     */
    fun getPlayerTimingUpdates(): Observable<PlaybackTiming> =
        getPlayerUpdates().switchMap { playbackDetails ->
            if (playbackDetails.state == PlaybackState.Playing) Observable.interval(1, 1, TimeUnit.SECONDS, Schedulers.io())
            else Observable.empty()
        }.map {
            val currentPosition = TtsService.getCurrentAudioPosition()
            // Prefers the duration from the stored details and asks TtsService only when that is
            // null.
            val duration = details.get().duration ?: TtsService.getAudioDuration()
            PlaybackTiming(duration, currentPosition)
        }

    fun startOrResume(issue: Issue, article: Article) {
        // Resumes only when the stored details are paused on this same issue and article; any
        // other case fetches afresh and replaces whatever is playing.
        if (details.get().isPausedSame(issue, article)) {
            connection.resume()
        } else startPlayback(issue, article)
    }

    fun pause() {
        details.get().let {
            // Pause is sent only from Playing; the elvis also logs when the controller is missing.
            if (it.state == PlaybackState.Playing) {
                connection.mediaController?.transportControls?.pause() ?: Logger.warn("Cannot pause without MediaController")
            } else Logger.warn("Trying to pause while ${it.state}")
        }
    }

    fun resume() {
        details.get().let {
            if (it.state == PlaybackState.Paused) {
                // Resume is sent only from Paused.
                connection.resume()
            } else Logger.warn("Trying to resume while ${it.state}")
        }
    }

    fun startPlayback(issue: Issue, article: Article) {
        // Disposing of the previous request first stops a slower, older response from starting
        // playback after a newer request.
        articleAudioDisposable.dispose()
        articleAudioDisposable = RepositoryFactory.obtainRepo().getArticleAudio(issue.id, article.id)
            .subscribeOn(Schedulers.io())
            .subscribe({ articleAudioResponse ->
                if (articleAudioResponse.indicatesSuccess()) {
                    // The fetcher compares the arriving bitmap against the details stored at that
                    // moment, not those captured here.
                    ThumbnailFetcher.fetchThumbnail(issue, article)
                    val metadataBuilder = fromIssueArticle(MediaMetadataCompat.Builder(), issue, article)
                    val uri = Uri.parse(articleAudioResponse.data.url)
                    val metadata = metadataBuilder.build()
                    val controller = connection.mediaController
                    if (controller != null) {
                        val extras = Bundle().apply {
                            // Position 0 starts the article from the beginning; the metadata
                            // bundle is copied into the extras.
                            putLong("start.POSITION", 0L)
                            putBundle("start.METADATA", Bundle(metadata.bundle))
                        }
                        controller.transportControls.playFromUri(uri, extras)
                    } else Logger.warn("Cannot start without MediaController")
                    // Full details are stored right after play is requested; later service reports
                    // then change only the state.
                    val newDetails = PlaybackDetails(PlaybackState.Playing, issue, article, articleAudioResponse.data)
                    updateDetails(newDetails)
                } else {
                    // On failure, the stored details stay unchanged.
                    Logger.error(articleAudioResponse.error, "Failed to retrieve article audio info")
                }
            }, { e ->
                Logger.error(e, "Failed to retrieve article audio info")
            })
    }

    fun stop() {
        details.get().let {
            // Stop is sent from any active state.
            if (it.state.active) {
                connection.mediaController?.transportControls?.stop() ?: Logger.warn("Cannot stop without MediaController")
            } else Logger.warn("Trying to stop while ${it.state}")
        }
    }

    private fun updateDetails(details: PlaybackDetails): PlaybackDetails {
        // getAndSet swaps the record atomically and returns the previous one, which is emitted
        // after the new value.
        val old = this.details.getAndSet(details)
        updatesStream.onNext(details)
        return old
    }

    /**
     * Merges a service state into the record. If the stored state is active and the new one is
     * not, the issue, article and data are dropped, leaving PlaybackDetails(state). Otherwise,
     * only the state is copied over and the rest is kept.
     */
    private fun updateDetails(state: PlaybackState): PlaybackDetails {
        val details = this.details.get()
        when {
            details.state.active && !state.active -> return updateDetails(PlaybackDetails(state))
            !details.state.active && state.active -> Logger.warn("Starting playback should also fill in all details")
        }
        return updateDetails(details.copy(state = state))
    }

    /**
     * Receives thumbnail results and resends metadata with artwork for the article currently
     * stored.
     */
    object ThumbnailFetcher : ThumbnailFetchService.BitmapListener {
        override fun onThumbnailFetched(identifier: IssueIdentifier?, hash: String?, bitmap: Bitmap?) {
            (bitmap?.toCompatibleMediaArt() ?: return).let { mediaArt ->
                PlayerStateHolder.details.get().let { details ->
                    val issue = details.issue ?: return
                    val article = details.article ?: return
                    val thumbnailId = getThumbnailId(issue, article)
                    // Bitmaps whose hash does not match the current article's image are ignored,
                    // so late results for an earlier article are dropped.
                    if (thumbnailId != null && hash == thumbnailId) {
                        val metadataBuilder = fromIssueArticle(MediaMetadataCompat.Builder(), issue, article)
                        metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, mediaArt)
                        metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, mediaArt)
                        metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, mediaArt)
                        val metadata = metadataBuilder.build()
                        val controller = connection.mediaController
                        if (controller != null) {
                            val extras = Bundle().apply {
                                putLong("start.POSITION", 0L)
                                putBundle("start.METADATA", Bundle(metadata.bundle))
                            }
                            // Same extras layout as at start, sent as a custom action rather than
                            // a new play request.
                            controller.transportControls.sendCustomAction("media.action.UPDATE_METADATA", extras)
                        } else Logger.warn("Cannot update metadata without MediaController")
                    }
                }
            }
        }

        private fun getThumbnailId(issue: Issue, article: Article): String? {
            // Null when the issue has no info for this article or the info has no image.
            return issue.getArticleInfo(article.id)?.imageData?.hash
        }

        override fun onThumbnailFetchFailed(identifier: IssueIdentifier?) {
            Logger.debug("Failed to load Article thumbnail with $identifier")
        }

        fun fetchThumbnail(issue: Issue, article: Article) {
            // No image hash means no fetch.
            getThumbnailId(issue, article)?.let { hash ->
                ThumbnailFetchService.fetchThumbnail(issue.identifier, Media(hash, "image/jpeg", 0L), this)
            }
        }
    }
}

/**
 * Fills the title fields with the article name and the subtitle and album fields with the issue
 * name.
 */
private fun fromIssueArticle(builder: MediaMetadataCompat.Builder, issue: Issue, article: Article): MediaMetadataCompat.Builder {
    builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, article.name)
    builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, article.name)
    builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, issue.name)
    builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, issue.name)
    // Audio duration is in seconds and metadata uses milliseconds: 90 becomes 90000; -1 when there
    // is no audio or duration.
    builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, article.audio?.duration?.let { TimeUnit.SECONDS.toMillis(it.toLong()) } ?: -1)
    return builder
}

private val PlaybackStateCompat.translatedState: PlaybackState
    get() = when (state) {
        PlaybackStateCompat.STATE_BUFFERING,
        PlaybackStateCompat.STATE_PLAYING,
        PlaybackStateCompat.STATE_FAST_FORWARDING,
        PlaybackStateCompat.STATE_REWINDING,
        PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS,
        PlaybackStateCompat.STATE_SKIPPING_TO_NEXT,
        PlaybackStateCompat.STATE_SKIPPING_TO_QUEUE_ITEM ->
            PlaybackState.Playing
        PlaybackStateCompat.STATE_PAUSED -> PlaybackState.Paused
        PlaybackStateCompat.STATE_STOPPED,
        PlaybackStateCompat.STATE_ERROR,
        PlaybackStateCompat.STATE_CONNECTING ->
            PlaybackState.Stopped
        else -> PlaybackState.Released
    }

// Crops the bitmap to a centered square on API 29 to 32
private fun Bitmap.toCompatibleMediaArt(recycleInput: Boolean = true): Bitmap = when (Build.VERSION.SDK_INT) {
    in Build.VERSION_CODES.Q until Build.VERSION_CODES.TIRAMISU -> {
        // For example, a 400x300 bitmap yields 300, and extractThumbnail returns a centered
        // 300x300 crop; on other API levels, the same instance is returned untouched.
        val minDimension = min(width, height)
        // With recycleInput true the input bitmap is recycled, so callers must use only the returned
        // bitmap.
        ThumbnailUtils.extractThumbnail(this, minDimension, minDimension, if (recycleInput) ThumbnailUtils.OPTIONS_RECYCLE_INPUT else 0)
    }
    else -> this
}
