/*
 * Small carousel component with a fixed issue limit of 10. Its title ids come from the carousel
 * params, or a new empty list when that list is null.
 */
package se.synenia.storage.model.startpage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StartPagePartCarouselSmall extends StartPagePart {
    public static final String COMPONENT_NAME = "carousel-small";

    @JsonProperty("params")
    public CarouselStartPageComponentParams params = null;

    public StartPagePartCarouselSmall() { }

    /**
     * The "small" size overrides whatever fromMap produced, but only for parts built from a map,
     * not for those parsed by Jackson.
     */
    public StartPagePartCarouselSmall(final Map<String, Object> params) {
        this.params = CarouselStartPageComponentParams.fromMap(params);
        this.params.setSize("small");
    }

    @Override
    public int getIssueLimit() {
        return 10;
    }

    @Override
    public List<Integer> getTitleIds() {
        return params.titles != null ? params.titles : new ArrayList<>();
    }
}
