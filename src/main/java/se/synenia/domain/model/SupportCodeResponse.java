/*
 * Wraps a single support code string from a response; the code may be null.
 */
package se.synenia.domain.model;

import androidx.annotation.Nullable;

public class SupportCodeResponse {

    @Nullable
    private final String code;

    public SupportCodeResponse(@Nullable String code) {
        this.code = code;
    }

    @Nullable
    public String getCode() {
        return code;
    }
}
