package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** Reschedules the store's active delivery contexts. */
public final class ContextRescheduler {
    public final EventStore eventStore;
    public final Scheduler scheduler = new Scheduler();

    public ContextRescheduler(EventStore eventStore) {
        this.eventStore = eventStore;
    }

    /** Holds the attempt number each context is scheduled for. */
    public static final class Scheduler {
        public final Map<DeliveryContext, Integer> scheduled = new LinkedHashMap<>();

        public void schedule(DeliveryContext context, int attempt) {
            scheduled.put(context, attempt);
        }
    }
}
