package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Keeps dropped-event records and the active delivery contexts in memory. */
public final class EventStore {
    public final List<DroppedEventInfo> droppedEvents = new ArrayList<>();
    public final List<DeliveryContext> activeContexts = new ArrayList<>();

    public void recordDroppedEvents(int count, DroppedEventInfo.Reason reason, String source) {
        droppedEvents.add(new DroppedEventInfo(count, reason, source));
    }

    public Iterable<DeliveryContext> loadActiveContexts() {
        return new ArrayList<>(activeContexts);
    }

    public void reset() {
        droppedEvents.clear();
        activeContexts.clear();
    }

    /** An operation on the store. */
    public interface Operation {
        Object apply(Object value);
    }
}
