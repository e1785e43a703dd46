package se.synenia.prenlyapi.api.model.startpage.banner;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * What a banner opens, picked by "type". A missing or unknown type gives a plain BannerTarget,
 * which opens nothing.
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "type",
        defaultImpl = BannerTarget.class)
@JsonSubTypes(@JsonSubTypes.Type(value = BannerTargetIssue.class, name = "issue"))
public class BannerTarget {
}
