// Stand-in for the push-messaging service, which is not available here: keeps the registered
// device tokens in memory.
package stubs.push;

import java.util.HashSet;
import java.util.Set;

public final class PushStandIn {
    private static final Set<String> tokens = new HashSet<>();

    private PushStandIn() {
    }

    public static synchronized void register(String token) {
        tokens.add(token);
    }

    public static synchronized void unregister(String token) {
        tokens.remove(token);
    }

    public static synchronized boolean isRegistered(String token) {
        return tokens.contains(token);
    }
}
