/*
 * Start-page "empty" component that reuses the carousel params type. It overrides only title
 * lookup, returning the params' title list, or a new empty list when that list is null.
 */
package se.synenia.storage.model.startpage;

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

    public StartPagePartEmpty() { }

    /**
     * Unlike the sized carousels, no size is applied after fromMap.
     */
    public StartPagePartEmpty(final Map<String, Object> params) {
        this.params = CarouselStartPageComponentParams.fromMap(params);
    }

    @Override
    public List<Integer> getTitleIds() {
        return params.titles != null ? params.titles : new ArrayList<>();
    }
}
