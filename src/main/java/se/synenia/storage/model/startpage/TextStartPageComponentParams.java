package se.synenia.storage.model.startpage;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Colours are strings such as "#FFFFFF", null when the JSON has none.
 */
public class TextStartPageComponentParams {

    @JsonProperty("header")
    public String header;

    @JsonProperty("body")
    public String body;

    @JsonProperty("background_color")
    public String backgroundColor;

    @JsonProperty("header_text_color")
    public String headerTextColor;

    @JsonProperty("body_text_color")
    public String bodyTextColor;

    @JsonProperty("separator_color")
    public String separatorColor;
}
