/*
 * Holds an articles part's title ids, bound by Jackson from the titles key.
 */
package se.synenia.storage.model.startpage;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ArticlesParams {

    @JsonProperty("titles")
    private List<Integer> titles;

    public List<Integer> getTitles() {
        return titles;
    }
}
