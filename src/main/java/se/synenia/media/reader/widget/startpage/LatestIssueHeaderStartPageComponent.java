package se.synenia.media.reader.widget.startpage;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import se.synenia.domain.model.IssueInfo;
import se.synenia.domain.model.startpage.StartPagePart;
import se.synenia.media.reader.R;
import se.synenia.media.reader.database.IssueInfoCache;

/**
 * Header with the name of the newest issue of the part's titles. Issue ids are publication dates
 * (e.g. "2024-01-01"), so the greatest id is the newest issue.
 */
public class LatestIssueHeaderStartPageComponent extends StartPageProgressComponent {
    private final StartPagePart part;
    private TextView nameView = null;

    public LatestIssueHeaderStartPageComponent(StartPagePart part) {
        this.part = part;
    }

    @Override
    public View create(Context context, ViewGroup insertInto, StartPageView startPageView, Bundle savedInstanceState, String entryPrefix) {
        View view = LayoutInflater.from(context).inflate(R.layout.start_page_component_latest_issue_header, insertInto, false);
        nameView = view.findViewById(R.id.latest_issue_name);
        setupContent();
        return view;
    }

    @Override
    public void setupContent() {
        IssueInfo newest = null;
        for (Integer titleId : part.getTitleIds()) {
            for (IssueInfo issue : IssueInfoCache.getIssueListCopy(titleId)) {
                if (newest == null || issue.getIdentifier().getIssueId().compareTo(newest.getIdentifier().getIssueId()) > 0) {
                    newest = issue;
                }
            }
        }
        nameView.setText(newest != null ? newest.getName() : null);
        setFinished(true);
    }

    @Override
    public void hidePlaceholder() {
        // No placeholder: the name is set before the view is returned.
    }
}
