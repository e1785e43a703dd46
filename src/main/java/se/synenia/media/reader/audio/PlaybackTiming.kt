/*
 * Pairs a duration with a position and derives the time left, for example 60000 and 15000 give
 * 45000.
 */
package se.synenia.media.reader.audio

data class PlaybackTiming(val duration: Long, val position: Long) {
   val remaining: Long
    get() = duration - position
}
