/*
 * Start-page banner component that reports at most one issue and one title to load, both taken
 * from its target only when that target is a BannerTargetIssue. Any other target kind, or missing
 * params, gives empty lists.
 */
package se.synenia.prenlyapi.api.model.startpage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import se.synenia.prenlyapi.api.model.appconfig.IssueIdentifier;
import se.synenia.prenlyapi.api.model.startpage.banner.BannerParams;
import se.synenia.prenlyapi.api.model.startpage.banner.BannerTarget;
import se.synenia.prenlyapi.api.model.startpage.banner.BannerTargetIssue;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StartPagePartBanner extends StartPagePart {
    public static final String COMPONENT_NAME = "banner";

    @JsonProperty("params")
    public BannerParams params = null;

    /**
     * One issue, matching the single target the lists below can hold.
     */
    @Override
    public int getIssueLimit() {
        return 1;
    }

    /**
     * Builds a fresh list on each call: a target with issue id "abc" gives ["abc"], and a null
     * issue id gives an empty list.
     */
    @Override
    public List<String> getIssues() {
        ArrayList<String> issues = new ArrayList<>();
        if (params != null) {
            BannerTarget target = params.target;
            if (target instanceof BannerTargetIssue) {
                BannerTargetIssue issueTarget = (BannerTargetIssue) target;
                if (issueTarget.getIssueIdentifier().getIssueId() != null)
                    issues.add(issueTarget.getIssueIdentifier().getIssueId());
            }
        }
        return issues;
    }

    @Override
    public List<Integer> getTitleIds() {
        ArrayList<Integer> titles = new ArrayList<>();
        if (params != null) {
            BannerTarget target = params.target;
            if (target instanceof BannerTargetIssue) {
                BannerTargetIssue issueTarget = (BannerTargetIssue) target;
                IssueIdentifier issueIdentifier = issueTarget.getIssueIdentifier();
                // Title ids of 0 or below are treated as unset and dropped; 0 is also what an
                // IssueIdentifier holds before a title is assigned.
                if (issueIdentifier.getTitleId() > 0)
                    titles.add(issueIdentifier.getTitleId());
            }
        }
        return titles;
    }
}
