/*
 * Start-page banner component whose params hold a target. Only when that target is a
 * BannerTargetIssue does the part report an issue and a title to load; otherwise both lists come
 * back empty. The issue limit is fixed at one.
 */
package se.synenia.storage.model.startpage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import se.synenia.storage.model.appconfig.IssueIdentifier;
import se.synenia.storage.model.startpage.banner.BannerParams;
import se.synenia.storage.model.startpage.banner.BannerTarget;
import se.synenia.storage.model.startpage.banner.BannerTargetIssue;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StartPagePartBanner extends StartPagePart {
    public static final String COMPONENT_NAME = "banner";

    @JsonProperty("params")
    public BannerParams params = null;

    @Override
    public int getIssueLimit() {
        return 1;
    }

    @Override
    public List<String> getIssues() {
        List<String> issues = new ArrayList<>();

        // A missing params or a non-issue target leaves the list empty rather than null, so
        // callers can iterate it directly.
        if (params != null) {
            BannerTarget target = params.target;
            if (target instanceof BannerTargetIssue) {
                BannerTargetIssue issueTarget = (BannerTargetIssue) target;
                if (issueTarget.getIssueIdentifier().getIssueId() != null) {
                    issues.add(issueTarget.getIssueIdentifier().getIssueId());
                }
            }
        }

        return issues;
    }

    @Override
    public List<Integer> getTitleIds() {
        List<Integer> titles = new ArrayList<>();

        if (params != null) {
            BannerTarget target = params.target;
            if (target instanceof BannerTargetIssue) {
                BannerTargetIssue issueTarget = (BannerTargetIssue) target;
                IssueIdentifier identifier = issueTarget.getIssueIdentifier();
                // Title 0, the IssueIdentifier default, counts as unset: an identifier (0, "abc")
                // yields no title, while (7, "abc") yields [7].
                if (identifier.getTitleId() > 0) {
                    titles.add(identifier.getTitleId());
                }
            }
        }

        return titles;
    }
}
