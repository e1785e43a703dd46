/*
 * Component for one specific issue: the issue limit is fixed at one, and the issue list holds
 * params.issueId when it is set.
 */
package se.synenia.storage.model.startpage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StartPagePartSingleIssue extends StartPagePart {
    public static final String COMPONENT_NAME = "single-issue";

    @JsonProperty("params")
    public SingleIssueStartPageComponentParams params = null;

    public StartPagePartSingleIssue() { }

    public StartPagePartSingleIssue(final Map<String, Object> params) {
        this.params = SingleIssueStartPageComponentParams.fromMap(params);
    }

    @Override
    public int getIssueLimit() {
        return 1;
    }

    @Override
    public List<String> getIssues() {
        // Without an issue id this returns null rather than an empty list, unlike the banner part,
        // so callers must check for null.
        if (params.issueId != null) {
            List<String> issues = new ArrayList<>();
            issues.add(params.issueId);
            return issues;
        } else {
            return null;
        }
    }

    @Override
    public List<Integer> getTitleIds() {
        // Title ids fall back to an empty list when params has none.
        return params.titles != null ? params.titles : new ArrayList<>();
    }
}
