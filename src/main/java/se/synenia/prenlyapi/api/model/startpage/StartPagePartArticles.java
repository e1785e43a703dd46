/*
 * Start-page component named "articles" whose title ids come straight from its params.
 */
package se.synenia.prenlyapi.api.model.startpage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StartPagePartArticles extends StartPagePart {
    public static final String COMPONENT_NAME = "articles";

    @JsonProperty("id")
    public int id;

    @JsonProperty("params")
    public ArticlesParams params = null;

    /**
     * Passes the list from params through without a null fallback, so params must be set before
     * this is called.
     */
    @Override
    public List<Integer> getTitleIds() {
        return params.getTitles();
    }
}
