/*
 * Issue-header component whose params are a LatestIssueParams, parsed by Jackson or from a raw map
 * via LatestIssueParams.fromMap.
 */
package se.synenia.storage.model.startpage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import se.synenia.storage.model.appconfig.LatestIssueParams;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StartPagePartLatestIssueHeader extends StartPagePart {
    public static final String COMPONENT_NAME = "issue-header";

    @JsonProperty("params")
    public LatestIssueParams params = null;

    public StartPagePartLatestIssueHeader() { }

    public StartPagePartLatestIssueHeader(final Map<String, Object> params) {
        this.params = LatestIssueParams.fromMap(params);
    }

    @Override
    public List<Integer> getTitleIds() {
        // getTitles is called twice, and a null result maps to a new empty list, so callers never
        // see null here.
        return params.getTitles() != null ? params.getTitles() : new ArrayList<>();
    }
}
