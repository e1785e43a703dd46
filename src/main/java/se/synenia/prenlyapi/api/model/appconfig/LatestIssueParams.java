/*
 * Holds the title ids of a latest-issue part. fromMap converts a loosely typed map through the
 * shared mapper, so the map's titles key fills the list.
 */
package se.synenia.prenlyapi.api.model.appconfig;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Map;

import se.synenia.prenlyapi.api.ApiJson;

public class LatestIssueParams {

    @JsonProperty("titles")
    private List<Integer> titles;

    /**
     * Reads the same keys as the JSON params object.
     */
    public static LatestIssueParams fromMap(Map<String, Object> map) {
        return ApiJson.INSTANCE.getMapper().convertValue(map, LatestIssueParams.class);
    }

    public List<Integer> getTitles() {
        // Null when the source has no titles key.
        return titles;
    }
}
