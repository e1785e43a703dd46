/*
 * Start-page "historical" component, built either by Jackson or from a raw map through
 * CarouselStartPageComponentParams.fromMap.
 */
package se.synenia.storage.model.startpage;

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

    public StartPagePartHistorical() { }

    public StartPagePartHistorical(final Map<String, Object> params) {
        this.params = CarouselStartPageComponentParams.fromMap(params);
    }

    /**
     * A null title list becomes a fresh empty list, so callers get an empty result instead of
     * null; a non-null list is returned as the same instance, not a copy.
     */
    @Override
    public List<Integer> getTitleIds() {
        return params.titles != null ? params.titles : new ArrayList<>();
    }
}
