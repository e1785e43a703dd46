/*
 * Bundles many single-method callbacks into one class. Each instance holds a target object and a
 * kind number, and the interface method that is called decides how the target is cast and which
 * call receives the arguments. Only execute and accept(Object) switch on kind, so for them the
 * constructor's kind must match the target's runtime type, or a ClassCastException follows. The
 * other methods ignore kind and assume one fixed target type.
 */
package unnamed;

import android.database.Cursor;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.List;
import java.util.Objects;

import io.reactivex.subjects.Subject;
import se.synenia.domain.model.Issue;
import se.synenia.domain.model.IssueIdentifier;
import se.synenia.domain.model.Media;
import se.synenia.domain.model.net.DataResult;
import se.synenia.media.reader.activity.ArticleReaderActivity;
import se.synenia.media.reader.activity.StartPageActivity;
import se.synenia.media.reader.job.FailStrategy;
import se.synenia.media.reader.job.FetchCompleteIssueJob;
import se.synenia.media.reader.job.SuccessStrategy;
import se.synenia.media.reader.model.articlereader.FragmentImageReference;
import se.synenia.media.reader.replica.ReplicaAttachmentsView;
import se.synenia.media.reader.screens.adapter.PublicationPreviewAdapter;
import se.synenia.media.reader.screens.adapter.items.SearchArticleItem;
import se.synenia.media.reader.screens.adapter.viewholder.listeners.ItemClickListener;
import se.synenia.media.reader.screens.archive.ArchiveFragment;
import se.synenia.media.reader.screens.archive.datepickerdialog.DatePickerBottomDialog;
import se.synenia.media.reader.screens.archive.titleselectordialog.ArchiveTitleFilterFragment;
import se.synenia.media.reader.screens.archive.titleselectordialog.TitleFilterList;
import se.synenia.media.reader.screens.replicaoverview.ReplicaOverviewActivity;
import se.synenia.media.reader.screens.replicaoverview.ReplicaOverviewViewModel;
import se.synenia.media.reader.screens.replicaoverview.adapter.items.IssueDataManager;
import se.synenia.media.reader.screens.replicaoverview.adapter.viewholder.PageClickListener;
import se.synenia.media.reader.screens.replicaoverview.state.BookmarkNavigatorState;
import se.synenia.media.reader.screens.usertitlepicker.UserTitlePickerDialog;
import se.synenia.media.reader.service.issuedownloadservice.IssueDownloadService;
import se.synenia.media.reader.thread.JobFilter;
import se.synenia.media.reader.widget.ReaderPageLayoutImageView;
import se.synenia.prenlyapi.api.RestApiConfiguration;

public final class DelegatingCallback implements ValueConsumer, TokenProvider, SyncGuard.CriticalWork, EventStore.Operation, Continuation, IssueDownloadService.IssueReadyListener, FailStrategy, SuccessStrategy, ReaderPageLayoutImageView.MediaList, JobFilter, ItemClickListener, DatePickerBottomDialog.ClearListener, PageClickListener, PairFunction, ValueMatcher.Condition {
    /**
     * Selects the branch in execute and accept(Object); any value outside the listed cases falls
     * to the default branch, so kind 0 in execute and 7 or above in accept(Object) take the last
     * path.
     */
    public final int kind;
    /**
     * Receiver of every delegated call; each method casts it without checking, so its type must
     * fit the interface method in use.
     */
    public final Object target;

    @Override
    public Object apply(Object obj) {
        EventStore store = (EventStore) this.target;
        Cursor cursor = (Cursor) obj;
        Objects.requireNonNull(store);
        // Reads each row as a dropped-event count in column 0 and a source string in column 1, and
        // records it with reason MAX_RETRIES_REACHED; an empty cursor records nothing, and the
        // result is always null.
        while (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            String source = cursor.getString(1);
            store.recordDroppedEvents(count, DroppedEventInfo.Reason.MAX_RETRIES_REACHED, source);
        }
        return null;
    }

    @Override
    public Object execute() {
        // Kind 1 returns the StoreCleaner's cleanUp result, kind 2 resets the UploadCoordinator's
        // event store, and every other kind treats the target as a ContextRescheduler.
        switch (this.kind) {
            case 1:
                return ((StoreCleaner) this.target).cleanUp();
            case 2:
                ((UploadCoordinator) this.target).eventStore.reset();
                return null;
            default:
                ContextRescheduler rescheduler = (ContextRescheduler) this.target;
                // Schedules each active delivery context loaded from the event store, passing 1 as
                // the second argument; with no active contexts nothing is scheduled.
                for (DeliveryContext context : rescheduler.eventStore.loadActiveContexts()) {
                    rescheduler.scheduler.schedule(context, 1);
                }
                return null;
        }
    }

    public DelegatingCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public String getToken() {
        return ((RestApiConfiguration) this.target).getAuthorizationToken();
    }

    @Override
    public void accept(Object obj) {
        // Kinds 0 to 6 route the value to a fixed receiver and cast obj to the type that receiver
        // takes; for example, kind 6 pushes a Boolean into an RxJava Subject. Any other kind hands
        // a String to the title-picker dialog.
        switch (this.kind) {
            case 0:
                ArticleReaderActivity.onPositionChanged((ArticleReaderActivity) this.target, (Integer) obj);
                return;
            case 1:
                StartPageActivity.onIssueSelected((StartPageActivity) this.target, (IssueIdentifier) obj);
                return;
            case 2:
                ArchiveFragment.onOpenMyContentClick((ArchiveFragment) this.target, (PublicationPreviewAdapter.PublicationPreviewActions.OpenMyContentClickAction) obj);
                return;
            case 3:
                ArchiveTitleFilterFragment.onFiltersChanged((ArchiveTitleFilterFragment) this.target, (TitleFilterList) obj);
                return;
            case 4:
                ((ReplicaOverviewActivity) this.target).updatePartLabel((BookmarkNavigatorState) obj);
                return;
            case 5:
                ReplicaOverviewViewModel.onDataResult((ReplicaOverviewViewModel) this.target, (DataResult) obj);
                return;
            case 6:
                ((Subject) this.target).onNext((Boolean) obj);
                return;
            default:
                UserTitlePickerDialog.onTitlePicked((UserTitlePickerDialog) this.target, (String) obj);
                return;
        }
    }

    @Override
    public boolean accept(Runnable runnable) {
        return ReplicaAttachmentsView.isOwnJob((ReplicaAttachmentsView) this.target, runnable);
    }

    @Override
    public Object apply(Object first, Object second) {
        return IssueDataManager.combineItems((IssueDataManager) this.target, (List) first, (List) second);
    }

    @Override
    public Object then(Task task) {
        // Copies a finished Task's outcome into the target completion source: a successful result
        // is passed through, otherwise the task's exception is set; the continuation itself always
        // returns null.
        TaskCompletionSource source = (TaskCompletionSource) this.target;
        if (task.isSuccessful()) {
            source.setResult(task.getResult());
            return null;
        }
        Exception exception = task.getException();
        // A failed task must carry an exception; a null one throws NullPointerException here and
        // leaves the source incomplete.
        Objects.requireNonNull(exception);
        source.setException(exception);
        return null;
    }

    @Override
    public Media getMediaByIndex(int index) {
        return FragmentImageReference.getMediaByIndex((Media) this.target, index);
    }

    @Override
    public void invoke(int code) {
        FetchCompleteIssueJob.onFail((FetchCompleteIssueJob) this.target, code);
    }

    @Override
    public void invoke(Object obj) {
        // Here the target is an Issue array, not a job, and storeResult receives that array
        // together with the delivered Issue.
        FetchCompleteIssueJob.storeResult((Issue[]) this.target, (Issue) obj);
    }

    @Override
    public void onClear() {
        ArchiveFragment.onDateCleared((ArchiveFragment) this.target);
    }

    @Override
    public void onClick(Object obj) {
        PublicationPreviewAdapter.onItemClick((PublicationPreviewAdapter) this.target, (SearchArticleItem) obj);
    }

    @Override
    public void onIssueReady(IssueIdentifier issueIdentifier, Issue issue, int i, int i2, int i3) {
        StartPageActivity.onIssueReady((StartPageActivity) this.target, issueIdentifier, issue, i, i2, i3);
    }

    @Override
    public void onPageClick(IssueIdentifier issueIdentifier, int page, int part) {
        ReplicaOverviewActivity.onPageClick((ReplicaOverviewActivity) this.target, issueIdentifier, page, part);
    }

    @Override
    public boolean test(Object obj) {
        // Matches by obj.equals(target), so a null obj throws NullPointerException, and a null
        // target never matches any non-null obj.
        return obj.equals(this.target);
    }
}
