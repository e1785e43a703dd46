package se.synenia.prenlyapi.api.model.startpage;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The subtype is picked by "component". The getters below are derived from params and are not
 * written to JSON; the subtypes override them (@JsonIgnore carries over to the overrides).
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "component")
@JsonSubTypes({
        @JsonSubTypes.Type(value = StartPagePartArticles.class, name = StartPagePartArticles.COMPONENT_NAME),
        @JsonSubTypes.Type(value = StartPagePartBanner.class, name = StartPagePartBanner.COMPONENT_NAME),
        @JsonSubTypes.Type(value = StartPagePartCarousel.class, name = StartPagePartCarousel.COMPONENT_NAME),
        @JsonSubTypes.Type(value = StartPagePartCarouselLarge.class, name = StartPagePartCarouselLarge.COMPONENT_NAME),
        @JsonSubTypes.Type(value = StartPagePartCarouselMedium.class, name = StartPagePartCarouselMedium.COMPONENT_NAME),
        @JsonSubTypes.Type(value = StartPagePartCarouselSmall.class, name = StartPagePartCarouselSmall.COMPONENT_NAME),
        @JsonSubTypes.Type(value = StartPagePartEmpty.class, name = StartPagePartEmpty.COMPONENT_NAME),
        @JsonSubTypes.Type(value = StartPagePartHistorical.class, name = StartPagePartHistorical.COMPONENT_NAME),
        @JsonSubTypes.Type(value = StartPagePartLatestIssueHeader.class, name = StartPagePartLatestIssueHeader.COMPONENT_NAME),
        @JsonSubTypes.Type(value = StartPagePartSingleIssue.class, name = StartPagePartSingleIssue.COMPONENT_NAME),
        @JsonSubTypes.Type(value = StartPagePartText.class, name = StartPagePartText.COMPONENT_NAME),
        @JsonSubTypes.Type(value = StartPagePartTitleGroup.class, name = StartPagePartTitleGroup.COMPONENT_NAME),
})
public abstract class StartPagePart {

    /**
     * How many issues the part shows; 0 unless a subtype says otherwise.
     */
    @JsonIgnore
    public int getIssueLimit() {
        return 0;
    }

    /**
     * The issue ids the part names; none unless a subtype says otherwise.
     */
    @JsonIgnore
    public List<String> getIssues() {
        return new ArrayList<>();
    }

    /**
     * The title ids the part shows; none unless a subtype says otherwise.
     */
    @JsonIgnore
    public List<Integer> getTitleIds() {
        return new ArrayList<>();
    }
}
