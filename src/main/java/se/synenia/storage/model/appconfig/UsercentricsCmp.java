/*
 * A Jackson-built CMP storage entry: reads features_by_purpose and version_hash from JSON and
 * always passes the Usercentrics CMP type id to CmpStorageModel.
 */
package se.synenia.storage.model.appconfig;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.jetbrains.annotations.NotNull;

public final class UsercentricsCmp extends CmpStorageModel {
    @JsonCreator
    public UsercentricsCmp(@JsonProperty("features_by_purpose") @NotNull final FeatureByPurpose featureByPurpose,
            @JsonProperty("version_hash") @NotNull final String versionHash) {
        super(CmpType.USERCENTRICS_CMP.getId(), featureByPurpose, versionHash);
    }
}
