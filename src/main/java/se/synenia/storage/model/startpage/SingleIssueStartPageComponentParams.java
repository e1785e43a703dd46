/*
 * Holds a single-issue part's issue id and title ids from the issue_id and titles keys; fromMap
 * converts a map with the ApiJson mapper, leaving absent keys null.
 */
package se.synenia.storage.model.startpage;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Map;

import se.synenia.prenlyapi.api.ApiJson;

public class SingleIssueStartPageComponentParams {

    @JsonProperty("issue_id")
    public String issueId;

    @JsonProperty("titles")
    public List<Integer> titles;

    /**
     * Reads the same keys as the JSON params object.
     */
    public static SingleIssueStartPageComponentParams fromMap(Map<String, Object> map) {
        return ApiJson.INSTANCE.getMapper().convertValue(map, SingleIssueStartPageComponentParams.class);
    }
}
