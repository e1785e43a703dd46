/*
 * Start-page component named "dynamic" holding a numeric id and title-group params, both filled by
 * Jackson with no overrides here.
 */
package se.synenia.prenlyapi.api.model.startpage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StartPagePartTitleGroup extends StartPagePart {
    public static final String COMPONENT_NAME = "dynamic";

    @JsonProperty("id")
    public int id;

    @JsonProperty("params")
    public TitleGroupStartPageComponentParams params = null;
}
