/*
 * Start-page component for one chosen issue: it asks for a single issue and reports that issue's
 * id and the titles named in its params, which come from Jackson or a raw map.
 */
package se.synenia.prenlyapi.api.model.startpage;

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

    public StartPagePartSingleIssue() {
        // Needed for Jackson deserialization
    }

    public StartPagePartSingleIssue(Map<String, Object> parameterMap) {
        this.params = SingleIssueStartPageComponentParams.fromMap(parameterMap);
    }

    @Override
    public int getIssueLimit() {
        return 1;
    }

    /**
     * Returns a one-element list such as ["abc"] when an issue id is set, and null rather than an
     * empty list otherwise, so callers must check for null.
     */
    @Override
    public List<String> getIssues() {
        String issueId = params.issueId;
        if (issueId != null) {
            ArrayList<String> issues = new ArrayList<>();
            issues.add(issueId);
            return issues;
        }
        return null;
    }

    @Override
    public List<Integer> getTitleIds() {
        List<Integer> titles = params.titles;
        return titles != null ? titles : new ArrayList<>();
    }
}
