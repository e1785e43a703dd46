package unnamed;

import java.util.Objects;

public final class ParameterChecks {
    public static void checkNotNull(Object value, String name) {
        Objects.requireNonNull(value, name);
    }
}
