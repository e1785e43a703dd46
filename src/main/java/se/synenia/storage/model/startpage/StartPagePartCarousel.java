/*
 * Basic carousel component, built by Jackson through the no-arg constructor or from a raw map via
 * CarouselStartPageComponentParams.fromMap.
 */
package se.synenia.storage.model.startpage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StartPagePartCarousel extends StartPagePart {
    public static final String COMPONENT_NAME = "carousel";

    @JsonProperty("params")
    public CarouselStartPageComponentParams params = null;

    /**
     * Stays -1 when the JSON has no id.
     */
    @JsonProperty("id")
    public int id = -1;

    public StartPagePartCarousel() { }

    public StartPagePartCarousel(final Map<String, Object> params) {
        this.params = CarouselStartPageComponentParams.fromMap(params);
    }

    /**
     * An issue limit of 0 means unset and becomes 10, while a configured 4 stays 4.
     */
    @Override
    public int getIssueLimit() {
        return params.issueLimit == 0 ? 10 : params.issueLimit;
    }
}
