/*
 * Robolectric tests that check a 4-to-5 schema migration, an animator callback adapter and
 * DelegatingCallback. Each DelegatingCallback is built from a target object and an int kind, and
 * the tests show that the kind decides what apply, then, execute, accept and test do with that
 * target. The tests share no state: each builds its own store, task source, view model or subject
 * and then asserts on that target.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.animation.Animator;
import android.database.Cursor;
import android.database.MatrixCursor;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.observers.TestObserver;
import io.reactivex.subjects.PublishSubject;
import se.synenia.domain.model.net.DataResult;
import se.synenia.media.reader.screens.replicaoverview.ReplicaOverviewViewModel;

@RunWith(RobolectricTestRunner.class)
public class UnnamedTest {

    @Test
    public void migration4To5AddsBothColumnsWithMinusOneToExistingRows() throws IOException {
        // No database name is given, so the helper opens an in-memory database. The version-4
        // callback does nothing, which leaves the test to build the pre-migration table by hand.
        SupportSQLiteOpenHelper helper = new FrameworkSQLiteOpenHelperFactory().create(
                SupportSQLiteOpenHelper.Configuration.builder(RuntimeEnvironment.getApplication())
                        .callback(new SupportSQLiteOpenHelper.Callback(4) {
                            public void onCreate(SupportSQLiteDatabase db) { }
                            public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) { }
                        }).build());
        try (SupportSQLiteDatabase db = helper.getWritableDatabase()) {
            // The table holds only the id column, so both trigger columns can only come from the
            // migration.
            db.execSQL("CREATE TABLE workspec (id TEXT PRIMARY KEY)");
            db.execSQL("INSERT INTO workspec (id) VALUES (?), (?)", new Object[]{"a", "b"});

            // The migration runs straight on the open database, so two rows already exist when the
            // columns are added.
            Migration4To5.MIGRATION_4_5.migrate(db);

            // Both rows inserted before the migration must read -1 in both new columns.
            try (Cursor c = db.query("SELECT trigger_content_update_delay, trigger_max_content_delay FROM workspec")) {
                assertEquals(2, c.getCount());
                while (c.moveToNext()) {
                    assertEquals(-1, c.getLong(0));
                    assertEquals(-1, c.getLong(1));
                }
            }
        }
    }

    @Test
    public void animatorAdapterCompletesOnlyRunsThatWereNotCancelled() {
        List<String> calls = new ArrayList<>();
        // The callback records each call in order, so the assertions check both which callbacks
        // fire and their sequence.
        AnimatorCallbackAdapter adapter = new AnimatorCallbackAdapter(new AnimationCallback() {
            public void onAnimationStart(Animator animator) { calls.add("start"); }
            public void onAnimationEnd() { calls.add("end"); }
            public void onAnimationCancel() { calls.add("cancel"); }
            public void onAnimationComplete() { calls.add("complete"); }
        });

        // First run: it is cancelled before it ends, and the expected list has no "complete" after
        // "end".
        adapter.onAnimationStart(null);
        adapter.onAnimationCancel(null);
        adapter.onAnimationEnd(null);
        assertEquals(Arrays.asList("start", "cancel", "end"), calls);

        // Second run with no cancel: "complete" follows "end", so the earlier cancel must not
        // carry over to the next start.
        calls.clear();
        adapter.onAnimationStart(null);
        adapter.onAnimationEnd(null);
        assertEquals(Arrays.asList("start", "end", "complete"), calls);
    }

    @Test
    public void cursorRowsBecomeDroppedEventRecords() {
        EventStore store = new EventStore();
        // Kind 0 with an EventStore target reads each cursor row as a count and a source.
        try (MatrixCursor cursor = new MatrixCursor(new String[]{"count", "source"})) {
            cursor.addRow(new Object[]{3, "first"});
            cursor.addRow(new Object[]{5, "second"});
            // apply returns null, so the only outcome is the records added to the store.
            assertNull(new DelegatingCallback(store, 0).apply(cursor));
        }

        assertEquals(2, store.droppedEvents.size());
        DroppedEventInfo second = store.droppedEvents.get(1);
        assertEquals(5, second.count);
        assertEquals("second", second.source);
        // The row's reason is fixed at MAX_RETRIES_REACHED, since the cursor has no reason column.
        assertSame(DroppedEventInfo.Reason.MAX_RETRIES_REACHED, second.reason);
    }

    @Test
    public void taskOutcomeIsCopiedToTheSource() {
        TaskCompletionSource<Object> target = new TaskCompletionSource<>();
        // Tasks.forResult gives an already finished task, so then can copy the outcome at once and
        // the assertions need no waiting.
        new DelegatingCallback(target, 0).then(Tasks.forResult("result"));
        assertTrue(target.getTask().isSuccessful());
        assertEquals("result", target.getTask().getResult());

        Exception error = new IllegalStateException();
        target = new TaskCompletionSource<>();
        // A failed task passes on the same exception instance, not a wrapped one.
        new DelegatingCallback(target, 0).then(Tasks.forException(error));
        assertFalse(target.getTask().isSuccessful());
        assertSame(error, target.getTask().getException());
    }

    @Test
    public void executeCleansResetsOrReschedulesByKind() {
        EventStore store = new EventStore();
        store.recordDroppedEvents(1, DroppedEventInfo.Reason.MAX_RETRIES_REACHED, "a");
        store.recordDroppedEvents(2, DroppedEventInfo.Reason.MAX_RETRIES_REACHED, "b");
        // Kind 1 with a StoreCleaner: execute returns the number of dropped events cleared (2
        // here) and leaves the list empty.
        assertEquals(2, new DelegatingCallback(new StoreCleaner(store), 1).execute());
        assertTrue(store.droppedEvents.isEmpty());

        DeliveryContext first = new DeliveryContext();
        DeliveryContext second = new DeliveryContext();
        store.activeContexts.addAll(Arrays.asList(first, second));
        ContextRescheduler rescheduler = new ContextRescheduler(store);
        // Kind 7 hands each active context to the scheduler in list order, each with the value 1,
        // as the two assertions below check.
        new DelegatingCallback(rescheduler, 7).execute();
        assertEquals(Arrays.asList(first, second), new ArrayList<>(rescheduler.scheduler.scheduled.keySet()));
        assertEquals(Arrays.asList(1, 1), new ArrayList<>(rescheduler.scheduler.scheduled.values()));

        // Kind 2 with an UploadCoordinator leaves no active contexts in the store.
        new DelegatingCallback(new UploadCoordinator(store), 2).execute();
        assertTrue(store.activeContexts.isEmpty());
    }

    @Test
    public void acceptReachesTheTargetOfItsKind() {
        ReplicaOverviewViewModel viewModel = new ReplicaOverviewViewModel();
        // Kind 5 sends a successful DataResult's value to the view model's data and a failed one's
        // Throwable to its error.
        new DelegatingCallback(viewModel, 5).accept(DataResult.success("pages"));
        assertEquals("pages", viewModel.data);
        Throwable error = new RuntimeException();
        new DelegatingCallback(viewModel, 5).accept(DataResult.failure(error));
        assertSame(error, viewModel.error);

        PublishSubject<Boolean> subject = PublishSubject.create();
        // A PublishSubject only delivers items emitted after subscription, so the observer must
        // subscribe before accept is called.
        TestObserver<Boolean> observer = subject.test();
        new DelegatingCallback(subject, 6).accept(true);
        observer.assertValue(true);
    }

    @Test
    public void testMatchesByEquality() {
        DelegatingCallback matcher = new DelegatingCallback("title", 0);
        // new String makes a separate instance, so the match holds by equals and not by identity.
        assertTrue(matcher.test(new String("title")));
        assertFalse(matcher.test("other"));
    }
}
