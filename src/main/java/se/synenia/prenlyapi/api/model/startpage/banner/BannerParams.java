/*
 * Holds a banner's target, whose concrete type Jackson picks from its type key.
 */
package se.synenia.prenlyapi.api.model.startpage.banner;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BannerParams {

    @JsonProperty("target")
    public BannerTarget target;
}
