/*
 * Holds either a request's data or its error, built only through the two static factories because
 * the constructor is private. Callers check indicatesSuccess before reading getData, which is null
 * on failure.
 */
package se.synenia.domain.model.net;

import androidx.annotation.Nullable;

/**
 * A request result: the data on success, the error otherwise.
 */
public final class DataResult<T> {
    @Nullable
    private final T data;
    @Nullable
    private final Throwable error;

    private DataResult(@Nullable T data, @Nullable Throwable error) {
        this.data = data;
        this.error = error;
    }

    public static <T> DataResult<T> success(T data) {
        return new DataResult<>(data, null);
    }

    public static <T> DataResult<T> failure(Throwable error) {
        return new DataResult<>(null, error);
    }

    public T getData() {
        return data;
    }

    @Nullable
    public Throwable getError() {
        return error;
    }

    /**
     * Success rests only on a null error, so success(null) still counts as a success.
     */
    public boolean indicatesSuccess() {
        return error == null;
    }
}
