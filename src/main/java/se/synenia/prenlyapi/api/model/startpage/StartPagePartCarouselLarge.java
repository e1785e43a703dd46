/*
 * Large carousel start-page component; the map constructor tags its params with size "large", and
 * it always asks for up to ten issues.
 */
package se.synenia.prenlyapi.api.model.startpage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StartPagePartCarouselLarge extends StartPagePart {
    public static final String COMPONENT_NAME = "carousel-large";

    @JsonProperty("params")
    public CarouselStartPageComponentParams params = null;

    public StartPagePartCarouselLarge() {
        // Needed for Jackson deserialization
    }

    /**
     * The size is set after fromMap, so it wins over any size the map produced; the Jackson path
     * leaves size to the JSON.
     */
    public StartPagePartCarouselLarge(Map<String, Object> parameterMap) {
        this.params = CarouselStartPageComponentParams.fromMap(parameterMap);
        this.params.setSize("large");
    }

    @Override
    public int getIssueLimit() {
        return 10;
    }

    /**
     * A missing title list becomes a new empty list, so callers get no null here.
     */
    @Override
    public List<Integer> getTitleIds() {
        List<Integer> titles = params.titles;
        return titles != null ? titles : new ArrayList<>();
    }
}
