package se.synenia.media.reader.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import se.synenia.media.reader.R;
import se.synenia.media.reader.thread.Dispatch;
import stubs.api.ApiServer;

/**
 * The README's start command, not a test (surefire's default includes leave it out): starts the API stand-in
 * over stubs/data on the app's default port, launches StartPageActivity as the launcher does and prints what
 * the start page shows, each part's visible texts in order. Run: mvn -B test -Dtest=StartPageRunner
 */
@RunWith(RobolectricTestRunner.class)
public class StartPageRunner {
    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start(8080, Paths.get("stubs/data"));
        try {
            StartPageActivity activity = Robolectric.buildActivity(StartPageActivity.class).setup().get();
            for (int i = 0; i < 2; i++) {
                CountDownLatch done = new CountDownLatch(1);
                Dispatch.async.bg(done::countDown);
                assertTrue(done.await(10, TimeUnit.SECONDS));
                shadowOf(Looper.getMainLooper()).idle();
            }
            ViewGroup parts = activity.findViewById(R.id.content_layout);
            System.out.println("Start page of stubs/data/appconfig.json, " + parts.getChildCount() + " parts:");
            for (int i = 0; i < parts.getChildCount(); i++) {
                List<String> texts = new ArrayList<>();
                collectTexts(parts.getChildAt(i), texts);
                System.out.println("  " + (i + 1) + ". " + String.join(" | ", texts));
            }
        } finally {
            server.stop();
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
