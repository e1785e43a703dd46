package se.synenia.media.reader.audio

/**
 * Playback state of the article-audio player; [active] while an article is playing or paused.
 */
enum class PlaybackState(val active: Boolean) {
    Playing(true),
    Paused(true),
    Stopped(false),
    Released(false)
}
