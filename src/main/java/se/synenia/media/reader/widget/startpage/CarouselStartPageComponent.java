package se.synenia.media.reader.widget.startpage;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import se.synenia.domain.model.IssueInfo;
import se.synenia.domain.model.startpage.StartPagePart;
import se.synenia.media.reader.database.IssueInfoCache;

/**
 * A horizontal row with one view per issue of the part's titles, at most issueLimit (0 = no limit).
 */
public class CarouselStartPageComponent extends StartPageProgressComponent {
    private final StartPagePart part;
    private LinearLayout row = null;

    public CarouselStartPageComponent(StartPagePart part) {
        this.part = part;
    }

    @Override
    public View create(Context context, ViewGroup insertInto, StartPageView startPageView, Bundle savedInstanceState, String entryPrefix) {
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        row = new LinearLayout(context);
        scrollView.addView(row);
        setupContent();
        return scrollView;
    }

    /**
     * Adds a view for each issue that has none yet, in the order of the titles' issue lists.
     */
    @Override
    public void setupContent() {
        List<IssueInfo> issues = new ArrayList<>();
        for (Integer titleId : part.getTitleIds()) {
            issues.addAll(IssueInfoCache.getIssueListCopy(titleId));
        }
        int limit = part.getIssueLimit() > 0 ? Math.min(part.getIssueLimit(), issues.size()) : issues.size();
        for (int i = 0; i < limit; i++) {
            IssueInfo issue = issues.get(i);
            if (row.findViewWithTag(issue.getIdentifier()) == null) {
                TextView thumbnail = new TextView(row.getContext());
                thumbnail.setTag(issue.getIdentifier());
                thumbnail.setText(issue.getName());
                int padding = (int) (16 * row.getResources().getDisplayMetrics().density);
                thumbnail.setPadding(padding, padding, padding, padding);
                row.addView(thumbnail, i);
            }
        }
        setFinished(true);
    }

    public void reloadThumbnailsIfNeeded() {
        setupContent();
    }

    @Override
    public void hidePlaceholder() {
        // No placeholder: the row is filled before the view is returned.
    }
}
