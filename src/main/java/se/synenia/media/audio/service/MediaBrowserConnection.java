/*
 * Links a media browser to TtsService and, once connected, builds a controller from the session
 * token and forwards each playback state change into playbackStates. The constructor does not call
 * connect on the browser. Until onConnected runs, mediaController stays null, so resume only logs
 * a warning.
 */
package se.synenia.media.audio.service;

import android.content.ComponentName;
import android.content.Context;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.Nullable;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;
import se.synenia.tts.TtsService;
import unnamed.Logger;

/**
 * Connects a media browser to {@link TtsService}; gives its session's controller once connected
 * and streams the session's playback states.
 */
public class MediaBrowserConnection {
    /**
     * A PublishSubject, so each subscriber sees only the states emitted after it subscribes;
     * earlier ones are not replayed.
     */
    public final Subject<PlaybackStateCompat> playbackStates = PublishSubject.create();
    public final MediaBrowserCompat mediaBrowser;
    @Nullable
    public MediaControllerCompat mediaController;

    public MediaBrowserConnection(Context context) {
        mediaBrowser = new MediaBrowserCompat(context, new ComponentName(context, TtsService.class),
                new MediaBrowserCompat.ConnectionCallback() {
                    @Override
                    public void onConnected() {
                        // The session token is only valid while connected, which is why the
                        // controller is built here and not in the constructor.
                        mediaController = new MediaControllerCompat(context, mediaBrowser.getSessionToken());
                        mediaController.registerCallback(new MediaControllerCompat.Callback() {
                            @Override
                            public void onPlaybackStateChanged(PlaybackStateCompat state) {
                                playbackStates.onNext(state);
                            }
                        });
                    }
                }, null);
    }

    public void resume() {
        if (mediaController != null) {
            mediaController.getTransportControls().play();
        } else {
            Logger.INSTANCE.warn("Cannot resume without MediaController");
        }
    }
}
