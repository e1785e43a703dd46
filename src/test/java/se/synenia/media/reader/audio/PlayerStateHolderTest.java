/*
 * Robolectric tests that drive the PlayerStateHolder singleton and check the PlaybackDetails it
 * publishes. Each setUp serves a one-entry audio.json from a fresh temporary folder through a
 * local API server, points the app's API base at it and registers the audio source with
 * ShadowMediaPlayer so TtsService can prepare it. Commands go through the holder or the mini
 * player's buttons, and await polls the main looper until the published state matches before each
 * assertion.
 */
package se.synenia.media.reader.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.nio.file.Files;
import java.util.Collections;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import se.synenia.domain.model.Article;
import se.synenia.domain.model.ArticleAudioInfo;
import se.synenia.domain.model.Issue;
import se.synenia.domain.model.IssueIdentifier;
import se.synenia.media.reader.R;
import se.synenia.media.reader.activity.StartPageActivity;
import se.synenia.media.reader.utils.Preferences;
import stubs.api.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class PlayerStateHolderTest {
    /**
     * Nothing is fetched from this address: setUp gives the shadow player media info for it, and
     * audio.json returns it as the article's url.
     */
    private static final String URL = "http://127.0.0.1:9/audio/7.mp3";
    private static final Issue ISSUE = new Issue(new IssueIdentifier(1, "2024-01-01"), "Daily 1 Jan", Collections.emptyList());
    /**
     * Article id 7 matches the entry written in setUp; its 90000 ms source is 90 s, shown as 1:30
     * by the mini player.
     */
    private static final Article ARTICLE = new Article(7, "Storm warning", new ArticleAudioInfo(90));
    /**
     * Shared by all tests, so each test subscribes afresh in setUp and disposes in tearDown.
     */
    private static final PlayerStateHolder HOLDER = PlayerStateHolder.INSTANCE;

    @Rule
    public TemporaryFolder dataDir = new TemporaryFolder();
    private ApiServer server;
    private Disposable updates;
    /**
     * Latest published details; volatile because await reads them while updates may arrive on
     * another thread.
     */
    private volatile PlaybackDetails details;

    @Before
    public void setUp() throws Exception {
        // The single entry's key joins the issue's identifier string and article id 7, with hash,
        // size, duration and the registered url.
        Files.writeString(dataDir.getRoot().toPath().resolve("audio.json"),
                "{\"2024-01-01/7\": {\"hash\": \"a7\", \"filesize\": 1000, \"duration\": 90, \"url\": \"" + URL + "\"}}");
        // Port 0 lets the server take a free port, read back through server.port() for the base
        // URL.
        server = ApiServer.start(0, dataDir.getRoot().toPath());
        Preferences.setApiBaseUrl("http://127.0.0.1:" + server.port() + "/");
        // Duration 90000 ms and preparation delay 0 for the source the article's url resolves to.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(URL)),
                new ShadowMediaPlayer.MediaInfo(90000, 0));
        updates = HOLDER.getPlayerUpdates().subscribe(d -> details = d);
        idle(); // the media browser connects to TtsService
    }

    @After
    public void tearDown() {
        updates.dispose();
        server.stop();
        // Undoes the io scheduler override set in timingTicksOnlyWhilePlaying.
        RxJavaPlugins.reset();
    }

    @Test
    public void startPauseResumeStop() {
        HOLDER.startOrResume(ISSUE, ARTICLE);
        await(() -> is(PlaybackState.Playing) && details.getArticleAudio() != null);
        assertEquals(URL, details.getArticleAudio().getUrl());
        assertEquals(Long.valueOf(90000), details.getDuration());

        HOLDER.pause();
        await(() -> is(PlaybackState.Paused));
        HOLDER.resume();
        await(() -> is(PlaybackState.Playing));
        HOLDER.stop();
        await(() -> is(PlaybackState.Stopped));
        // Stopping clears the issue and article from the published details.
        assertNull(details.getIssue());
        assertNull(details.getArticle());
    }

    @Test
    public void timingTicksOnlyWhilePlaying() {
        HOLDER.startOrResume(ISSUE, ARTICLE);
        await(() -> is(PlaybackState.Playing) && details.getArticleAudio() != null);
        TestScheduler clock = new TestScheduler();
        // Installed before subscribing, so timing scheduled from here on uses the test clock,
        // which moves only when advanced.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> clock);
        AtomicInteger ticks = new AtomicInteger();
        Disposable timing = HOLDER.getPlayerTimingUpdates().subscribe(t -> ticks.incrementAndGet());
        HOLDER.pause();
        await(() -> is(PlaybackState.Paused));
        HOLDER.resume();
        await(() -> is(PlaybackState.Playing));
        // One second of play gives exactly one tick; earlier playing time adds none because the
        // clock had not moved.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        assertEquals(1, ticks.get());

        HOLDER.pause();
        await(() -> is(PlaybackState.Paused));
        // Three seconds while paused add no ticks, so the count stays 1.
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        assertEquals(1, ticks.get());
        timing.dispose();
    }

    @Test
    public void failedAudioRequestLeavesStateAlone() {
        PlaybackDetails before = details;
        // Article 8 has no audio.json entry, so the audio request fails and logs.
        HOLDER.startOrResume(ISSUE, new Article(8, "No audio", null));
        await(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.equals("Failed to retrieve article audio info")));
        // Runs pending main-thread work, so a late publish would show before the check.
        idle();
        // The very same object before and after shows the failed request published nothing.
        assertSame(before, details);
    }

    @Test
    public void miniPlayerShowsTheArticleAndItsButtonsReachTheHolder() {
        StartPageActivity activity = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        View player = activity.findViewById(R.id.mini_audio_player);
        HOLDER.startOrResume(ISSUE, ARTICLE);
        await(() -> player.getVisibility() == View.VISIBLE);
        assertEquals("Storm warning", ((TextView) activity.findViewById(R.id.article_name)).getText().toString());
        assertEquals(0xFF212121, ((TextView) activity.findViewById(R.id.article_name)).getCurrentTextColor());
        // Remaining time as minus m:ss, 90 s giving 1:30, then the issue's name.
        assertEquals("- 1:30 / Daily 1 Jan",
                ((TextView) activity.findViewById(R.id.remaining_and_publication_name)).getText().toString());

        // The control button toggles: the first click pauses, the second resumes.
        activity.findViewById(R.id.control_button).performClick();
        await(() -> is(PlaybackState.Paused));
        activity.findViewById(R.id.control_button).performClick();
        await(() -> is(PlaybackState.Playing));
        // Closing stops playback and hides the mini player as GONE.
        activity.findViewById(R.id.audio_close_button).performClick();
        await(() -> is(PlaybackState.Stopped) && player.getVisibility() == View.GONE);
    }

    private boolean is(PlaybackState state) {
        // False until the first details arrive.
        return details != null && details.getState() == state;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the audio request runs on an io thread). */
    private static void await(BooleanSupplier condition) {
        // At most 500 rounds with a 10 ms sleep each, about 5 s in all, before the final assert
        // fails on a condition that still does not hold.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure.
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
