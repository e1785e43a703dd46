package unnamed;

public final class StoreCleaner {
    public final EventStore eventStore;

    public StoreCleaner(EventStore eventStore) {
        this.eventStore = eventStore;
    }

    /** Removes the store's dropped-event records; returns how many there were. */
    public Object cleanUp() {
        int removed = eventStore.droppedEvents.size();
        eventStore.droppedEvents.clear();
        return removed;
    }
}
