/*
 * A CMP variant that Jackson builds through its annotated constructor from features_by_purpose and
 * version_hash. It always writes the type "usercentrics".
 */
package se.synenia.prenlyapi.api.model.appconfig;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public final class UsercentricsCmp extends CmpTO {

    @JsonProperty("type")
    public final String type = "usercentrics";

    @JsonCreator
    public UsercentricsCmp(
            @JsonProperty("features_by_purpose") FeatureByPurposeTO featureByPurpose,
            @JsonProperty("version_hash") String versionHash) {
        super(featureByPurpose, versionHash);
    }
}
