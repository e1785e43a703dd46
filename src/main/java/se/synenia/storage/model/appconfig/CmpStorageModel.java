/*
 * Abstract root of the consent-management settings in the app config. Jackson reads "type" to
 * choose a subclass and, since it is an existing property, serializes it back through getType.
 * Each subclass supplies the type id, a FeatureByPurpose mapping and a version hash through the
 * protected constructor.
 */
package se.synenia.storage.model.appconfig;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * When "type" is missing or is not one of the three registered names, defaultImpl makes Jackson
 * build a NoCmp, so a value of "none" also lands there.
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.EXISTING_PROPERTY,
        property = "type",
        defaultImpl = NoCmp.class
)
@JsonSubTypes({
        @JsonSubTypes.Type(value = PrenlyCmp.class, name = "prenly-cmp"),
        @JsonSubTypes.Type(value = DidomiCmp.class, name = "didomi"),
        @JsonSubTypes.Type(value = UsercentricsCmp.class, name = "usercentrics"),
})
public abstract class CmpStorageModel {

    // NO_CMP's id "none" has no JsonSubTypes entry, so it is reached only through the defaultImpl
    // fallback.
    public enum CmpType {
        PRENLY_CMP("prenly-cmp"),
        DIDOMI_CMP("didomi"),
        USERCENTRICS_CMP("usercentrics"),
        NO_CMP("none");

        @NotNull private final String id;

        CmpType(@NotNull final String id) {
            this.id = id;
        }

        @NotNull
        public final String getId() {
            return id;
        }
    }

    @Nullable
    private final String type;

    @NotNull
    private final FeatureByPurpose featureByPurpose;

    @NotNull
    private final String versionHash;

    protected CmpStorageModel(@Nullable final String type,
                              @NotNull final FeatureByPurpose featureByPurpose,
                              @NotNull final String versionHash) {
        this.type = type;
        this.featureByPurpose = featureByPurpose;
        this.versionHash = versionHash;
    }

    @JsonProperty("features_by_purpose")
    @NotNull
    public final FeatureByPurpose getFeatureByPurpose() {
        return featureByPurpose;
    }

    @JsonProperty("type")
    @Nullable
    public final String getType() {
        return type;
    }

    @JsonProperty("version_hash")
    @NotNull
    public final String getVersionHash() {
        return versionHash;
    }

}
