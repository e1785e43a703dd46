/*
 * Start-page component named "empty" that reuses carousel params only to expose a title list;
 * Jackson and the map constructor are its two ways to get params.
 */
package se.synenia.prenlyapi.api.model.startpage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StartPagePartEmpty extends StartPagePart {
    public static final String COMPONENT_NAME = "empty";

    @JsonProperty("params")
    public CarouselStartPageComponentParams params = null;

    public StartPagePartEmpty() {
        // Needed for Jackson deserialization
    }

    public StartPagePartEmpty(Map<String, Object> parameterMap) {
        this.params = CarouselStartPageComponentParams.fromMap(parameterMap);
    }

    /**
     * Missing titles give a new empty list instead of null, as in the carousel parts.
     */
    @Override
    public List<Integer> getTitleIds() {
        List<Integer> titles = params.titles;
        return titles != null ? titles : new ArrayList<>();
    }
}
