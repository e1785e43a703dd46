/*
 * Records what the replica overview opened: the latest bookmark navigator state, and the issue,
 * page and part of the last page click.
 */
package se.synenia.media.reader.screens.replicaoverview;

import android.app.Activity;

import se.synenia.domain.model.IssueIdentifier;
import se.synenia.media.reader.screens.replicaoverview.state.BookmarkNavigatorState;

public class ReplicaOverviewActivity extends Activity {
    public BookmarkNavigatorState partLabel;
    public IssueIdentifier openedIssue;
    public int openedPage;
    public int openedPart;

    public void updatePartLabel(BookmarkNavigatorState state) {
        partLabel = state;
    }

    /**
     * Takes the same issue, page and part as PageClickListener.onPageClick, and each click
     * overwrites the previous values.
     */
    public static void onPageClick(ReplicaOverviewActivity activity, IssueIdentifier issue, int page, int part) {
        activity.openedIssue = issue;
        activity.openedPage = page;
        activity.openedPart = part;
    }
}
