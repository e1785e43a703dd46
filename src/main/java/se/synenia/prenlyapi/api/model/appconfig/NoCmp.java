/*
 * Consent-management choice used when the configuration names no CMP type; it adds nothing to the
 * base and only forwards the two shared values.
 */
package se.synenia.prenlyapi.api.model.appconfig;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.jetbrains.annotations.NotNull;

public final class NoCmp extends CmpTO {

    @JsonCreator
    public NoCmp(
            @JsonProperty(value = "features_by_purpose") @NotNull FeatureByPurposeTO featureByPurpose,
            @JsonProperty(value = "version_hash") @NotNull String versionHash) {
        
        super(featureByPurpose, versionHash);
    }
}
