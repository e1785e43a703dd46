package se.synenia.prenlyapi.api.model.startpage;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Map;

import se.synenia.prenlyapi.api.ApiJson;

public class CarouselStartPageComponentParams {

    /**
     * "small", "medium" or "large"; null when neither the JSON nor the part sets it.
     */
    @JsonProperty("size")
    private String size;

    /**
     * 0 when unset.
     */
    @JsonProperty("issue_limit")
    public int issueLimit;

    @JsonProperty("titles")
    public List<Integer> titles;

    /**
     * Reads the same keys as the JSON params object.
     */
    public static CarouselStartPageComponentParams fromMap(Map<String, Object> map) {
        return ApiJson.INSTANCE.getMapper().convertValue(map, CarouselStartPageComponentParams.class);
    }

    public void setSize(String size) {
        this.size = size;
    }
}
