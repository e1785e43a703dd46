/*
 * Runs tasks later, either on the main thread or on one background thread, through the shared
 * async instance.
 */
package se.synenia.media.reader.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks asynchronously, on the main thread or on a background thread.
 */
public final class Dispatch {
    public static final Async async = new Async();

    private Dispatch() {
    }

    public static final class Async {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        /**
         * One worker thread, so background tasks run one at a time in the order they were
         * submitted.
         */
        private final ExecutorService background = Executors.newSingleThreadExecutor();

        public void main(Runnable task) {
            // Posts even when already on the main thread, so the task runs on a later loop pass.
            mainHandler.post(task);
        }

        public void bg(Runnable task) {
            background.execute(task);
        }
    }
}
