/*
 * A stored CMP variant that Jackson builds from features_by_purpose and version_hash. It passes
 * the DIDOMI_CMP id from CmpType to the base constructor as its type.
 */
package se.synenia.storage.model.appconfig;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.jetbrains.annotations.NotNull;

public final class DidomiCmp extends CmpStorageModel {
    @JsonCreator
    public DidomiCmp(@JsonProperty("features_by_purpose") @NotNull final FeatureByPurpose featureByPurpose,
            @JsonProperty("version_hash") @NotNull final String versionHash) {
        super(CmpType.DIDOMI_CMP.getId(), featureByPurpose, versionHash);
    }
}
