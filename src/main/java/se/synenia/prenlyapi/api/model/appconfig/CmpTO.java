/*
 * Base for consent-management settings in app configuration: Jackson selects PrenlyCmp, DidomiCmp
 * or UsercentricsCmp by "type", or NoCmp when that key is missing, and each carries the
 * purpose-to-feature mapping and a version hash fixed at construction.
 */
package se.synenia.prenlyapi.api.model.appconfig;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import org.jetbrains.annotations.NotNull;

/**
 * The "type" key stays in the JSON as an ordinary property and is only read here to choose the
 * subclass.
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.EXISTING_PROPERTY,
        property = "type",
        defaultImpl = NoCmp.class)
@JsonSubTypes({
        @JsonSubTypes.Type(value = PrenlyCmp.class, name = "prenly-cmp"),
        @JsonSubTypes.Type(value = DidomiCmp.class, name = "didomi"),
        @JsonSubTypes.Type(value = UsercentricsCmp.class, name = "usercentrics")
})
public abstract class CmpTO {

    @NotNull
    private final FeatureByPurposeTO featureByPurpose;

    @NotNull
    private final String versionHash;

    // Binds the plural JSON key "features_by_purpose" to the singular field.
    protected CmpTO(
            @JsonProperty("features_by_purpose") FeatureByPurposeTO featureByPurpose,
            @JsonProperty("version_hash") String versionHash) {
        this.featureByPurpose = featureByPurpose;
        this.versionHash = versionHash;
    }

    @NotNull
    public final FeatureByPurposeTO getFeatureByPurpose() {
        return featureByPurpose;
    }

    @NotNull
    public final String getVersionHash() {
        return versionHash;
    }

}
