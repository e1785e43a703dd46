/*
 * Start-page "articles" component bound from JSON. Its title ids come straight from
 * ArticlesParams.getTitles, with no empty-list fallback like the one the other parts use.
 */
package se.synenia.storage.model.startpage;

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

    @Override
    public List<Integer> getTitleIds() {
        return params.getTitles();
    }
}
