/*
 * Start-page component named "issue-header" whose params are LatestIssueParams, built by Jackson
 * or from a raw map, and which reports the titles those params list.
 */
package se.synenia.prenlyapi.api.model.startpage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import se.synenia.prenlyapi.api.model.appconfig.LatestIssueParams;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StartPagePartLatestIssueHeader extends StartPagePart {
    public static final String COMPONENT_NAME = "issue-header";

    @JsonProperty("params")
    public LatestIssueParams params = null;

    public StartPagePartLatestIssueHeader() {
        // Needed for Jackson deserialization
    }

    public StartPagePartLatestIssueHeader(Map<String, Object> parameterMap) {
        this.params = LatestIssueParams.fromMap(parameterMap);
    }

    /**
     * getTitles is called twice; a null result becomes a new empty list, while titles such as [3,
     * 7] pass through unchanged.
     */
    @Override
    public List<Integer> getTitleIds() {
        return params.getTitles() != null ? params.getTitles() : new ArrayList<>();
    }
}
