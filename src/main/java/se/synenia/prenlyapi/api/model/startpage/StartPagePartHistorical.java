/*
 * Start-page component named "historical" that reuses carousel params to expose a title list;
 * params come from Jackson or from a raw map.
 */
package se.synenia.prenlyapi.api.model.startpage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StartPagePartHistorical extends StartPagePart {
    public static final String COMPONENT_NAME = "historical";

    @JsonProperty("params")
    public CarouselStartPageComponentParams params = null;

    public StartPagePartHistorical() {
        // Needed for Jackson deserialization
    }

    public StartPagePartHistorical(Map<String, Object> parameterMap) {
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
