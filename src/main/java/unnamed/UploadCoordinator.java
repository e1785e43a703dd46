/*
 * Holds the EventStore given at construction and has no other behaviour.
 */
package unnamed;

public final class UploadCoordinator {
    public final EventStore eventStore;

    public UploadCoordinator(EventStore eventStore) {
        this.eventStore = eventStore;
    }
}
