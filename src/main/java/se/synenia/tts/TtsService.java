/*
 * Runs one MediaPlayer at a time behind a MediaSessionCompat: the session callback creates,
 * pauses, resumes and releases the player, and each change is published as a PlaybackStateCompat
 * carrying the current position. The player and the instance live in static fields, so the static
 * getters report position and duration without a service reference, and getInstance returns null
 * until onCreate has run. Voice choices flow through a BehaviorSubject whose latest event, at
 * first one with no voice, reaches each new subscriber. Browsing clients get a root but no items.
 */
package se.synenia.tts;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.Nullable;
import androidx.media.MediaBrowserServiceCompat;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import unnamed.Logger;

/**
 * The app's audio playback service: a media session that plays article audio URIs with
 * {@link MediaPlayer}, and the listener's voice choice.
 */
public class TtsService extends MediaBrowserServiceCompat {
    /**
     * Shared by every caller of getAvailableVoices; Arrays.asList gives a fixed-size list, so it
     * always holds two voices.
     */
    private static final List<Voice> VOICES = Arrays.asList(new Voice("Anna"), new Voice("Erik"));
    private static TtsService instance;
    /**
     * Static and volatile so the static getters see the current player; null whenever no audio is
     * loaded.
     */
    private static volatile MediaPlayer player;

    /**
     * A new subscriber gets the latest event at once, the voiceless one until selectVoice replaces
     * it.
     */
    private final BehaviorSubject<VoiceEvent> voiceSubject = BehaviorSubject.createDefault(new VoiceEvent(null));
    public final Observable<VoiceEvent> voiceEvents = voiceSubject.hide();
    private MediaSessionCompat session;

    public static class VoiceEvent {
        @Nullable
        public final Voice voice;

        VoiceEvent(@Nullable Voice voice) {
            this.voice = voice;
        }
    }

    public static TtsService getInstance() {
        return instance;
    }

    public static List<Voice> getAvailableVoices() {
        return VOICES;
    }

    public void selectVoice(Voice voice) {
        voiceSubject.onNext(new VoiceEvent(voice));
    }

    /**
     * Reads the field once so the null check and the call use the same player; positions are
     * milliseconds, 0 with no player.
     */
    public static long getCurrentAudioPosition() {
        MediaPlayer p = player;
        return p == null ? 0 : p.getCurrentPosition();
    }

    public static long getAudioDuration() {
        MediaPlayer p = player;
        return p == null ? 0 : p.getDuration();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        session = new MediaSessionCompat(this, "TtsService");
        session.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public void onPlayFromUri(Uri uri, Bundle extras) {
                // Releases any earlier player first, so a new URI replaces the current audio and
                // at most one player exists.
                releasePlayer();
                MediaPlayer p = new MediaPlayer();
                try {
                    p.setDataSource(TtsService.this, uri);
                    // prepare blocks until the source is ready; on failure the field is still null
                    // from the release above, so the error state reports position 0.
                    p.prepare();
                } catch (IOException e) {
                    Logger.INSTANCE.error(e, "Failed to play " + uri);
                    p.release();
                    publishState(PlaybackStateCompat.STATE_ERROR);
                    return;
                }
                // Natural end runs this callback's onStop, releasing the player and publishing
                // STOPPED.
                p.setOnCompletionListener(mp -> onStop());
                // Stored before publishState so the PLAYING state carries this player's position.
                player = p;
                session.setMetadata(metadataOf(extras));
                p.start();
                publishState(PlaybackStateCompat.STATE_PLAYING);
            }

            @Override
            public void onPause() {
                player.pause();
                publishState(PlaybackStateCompat.STATE_PAUSED);
            }

            @Override
            public void onPlay() {
                player.start();
                publishState(PlaybackStateCompat.STATE_PLAYING);
            }

            @Override
            public void onStop() {
                releasePlayer();
                publishState(PlaybackStateCompat.STATE_STOPPED);
            }

            @Override
            public void onCustomAction(String action, Bundle extras) {
                // Only this action is handled: it swaps the session metadata without touching
                // playback; other actions are ignored.
                if ("media.action.UPDATE_METADATA".equals(action)) {
                    session.setMetadata(metadataOf(extras));
                }
            }
        });
        setSessionToken(session.getSessionToken());
        // Set last, so getInstance yields a service whose session already exists.
        instance = this;
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        session.release();
        super.onDestroy();
    }

    @Override
    public BrowserRoot onGetRoot(String clientPackageName, int clientUid, @Nullable Bundle rootHints) {
        // Every client is accepted with the same root.
        return new BrowserRoot("root", null);
    }

    @Override
    public void onLoadChildren(String parentId, Result<List<MediaBrowserCompat.MediaItem>> result) {
        // Nothing is browsable: every parent yields an empty list.
        result.sendResult(Collections.emptyList());
    }

    /**
     * Each state carries speed 1 and the current position, 0 when no player is loaded.
     */
    private void publishState(int state) {
        session.setPlaybackState(new PlaybackStateCompat.Builder()
                .setState(state, getCurrentAudioPosition(), 1f)
                .build());
    }

    /**
     * Clears the field before releasing, so a getter running meanwhile sees null rather than a
     * released player.
     */
    private static void releasePlayer() {
        MediaPlayer p = player;
        player = null;
        if (p != null) {
            p.release();
        }
    }

    /** The metadata PlayerStateHolder put under "start.METADATA" (a MediaMetadataCompat's bundle). */
    private static MediaMetadataCompat metadataOf(Bundle extras) {
        // Rebuilds the metadata by writing the stored bundle into a pooled parcel and reading it
        // back through MediaMetadataCompat's CREATOR.
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(extras.getBundle("start.METADATA"));
        // Rewinds to the start; reading from the write position would find no data.
        parcel.setDataPosition(0);
        MediaMetadataCompat metadata = MediaMetadataCompat.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return metadata;
    }
}
