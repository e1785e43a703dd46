/*
 * Fallback consent model with no provider. It always passes the "none" type id up, so serializing
 * it writes "type": "none" even when the source JSON had no type.
 */
package se.synenia.storage.model.appconfig;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.jetbrains.annotations.NotNull;

public final class NoCmp extends CmpStorageModel {
    @JsonCreator
    public NoCmp(@JsonProperty("features_by_purpose") @NotNull final FeatureByPurpose featureByPurpose,
                 @JsonProperty("version_hash") @NotNull final String versionHash) {
        super(CmpStorageModel.CmpType.NO_CMP.getId(), featureByPurpose, versionHash);
    }
}
