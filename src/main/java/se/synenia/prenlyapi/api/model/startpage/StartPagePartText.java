/*
 * Start-page component named "text" that only carries its text params and adds no issue or title
 * lookup here.
 */
package se.synenia.prenlyapi.api.model.startpage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StartPagePartText extends StartPagePart {
    public static final String COMPONENT_NAME = "text";

    @JsonProperty("params")
    public TextStartPageComponentParams params = null;

}
