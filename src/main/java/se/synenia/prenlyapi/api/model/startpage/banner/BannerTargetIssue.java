/*
 * The banner target chosen for type "issue". Its issue identifier is exposed to Jackson through
 * the annotated getter under the key "issue".
 */
package se.synenia.prenlyapi.api.model.startpage.banner;

import com.fasterxml.jackson.annotation.JsonProperty;

import se.synenia.prenlyapi.api.model.appconfig.IssueIdentifier;

public class BannerTargetIssue extends BannerTarget {

    private IssueIdentifier issueIdentifier;

    @JsonProperty("issue")
    public IssueIdentifier getIssueIdentifier() {
        return issueIdentifier;
    }
}
