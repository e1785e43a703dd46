/*
 * Start-page text component that only carries its TextStartPageComponentParams and overrides none
 * of the StartPagePart lookups.
 */
package se.synenia.storage.model.startpage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StartPagePartText extends StartPagePart {
    public static final String COMPONENT_NAME = "text";

    @JsonProperty("params")
    public TextStartPageComponentParams params = null;
}
