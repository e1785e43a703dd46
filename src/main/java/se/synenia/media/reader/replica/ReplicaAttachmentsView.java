package se.synenia.media.reader.replica;

import android.content.Context;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

public class ReplicaAttachmentsView extends View {
    /** Jobs queued by this view. */
    public final Set<Runnable> jobs = new HashSet<>();

    public ReplicaAttachmentsView(Context context) {
        super(context);
    }

    /** Whether the job is one of this view's. */
    public static boolean isOwnJob(ReplicaAttachmentsView view, Runnable job) {
        return view.jobs.contains(job);
    }
}
