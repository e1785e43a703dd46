/*
 * Start-page component registered under "dynamic" that holds a numeric id and title-group params
 * from JSON, without overriding any StartPagePart lookups.
 */
package se.synenia.storage.model.startpage;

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
