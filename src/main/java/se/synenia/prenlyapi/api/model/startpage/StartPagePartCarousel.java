/*
 * Standard carousel on the start page, built by Jackson or from a raw parameter map, with an issue
 * cap and a title list read from its params.
 */
package se.synenia.prenlyapi.api.model.startpage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StartPagePartCarousel extends StartPagePart {
    public static final String COMPONENT_NAME = "carousel";

    @JsonProperty("params")
    public CarouselStartPageComponentParams params = null;

    /**
     * The -1 remains when the JSON carries no id key.
     */
    @JsonProperty("id")
    public int id = -1;  // Id for carousel is optional

    public StartPagePartCarousel() {
        // Needed for Jackson deserialization
    }
    
    public StartPagePartCarousel(Map<String, Object> parameterMap) {
        this.params = CarouselStartPageComponentParams.fromMap(parameterMap);
    }

    /**
     * An issue limit of 0 means unset and becomes 10; any other value, such as 5, passes through.
     */
    @Override
    public int getIssueLimit() {
        int limit = params.issueLimit;
        return limit == 0 ? 10 : limit;
    }

    @Override
    public List<Integer> getTitleIds() {
        List<Integer> titles = params.titles;
        return titles != null ? titles : new ArrayList<>();
    }
}
