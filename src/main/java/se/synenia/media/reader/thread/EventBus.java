/*
 * Wraps the default greenrobot EventBus in one process-wide instance that posts events and
 * registers subscribers.
 */
package se.synenia.media.reader.thread;

/**
 * The app's process-wide event bus; events reach the subscribers' onEventMainThread methods.
 */
public final class EventBus {
    private static final EventBus instance = new EventBus();

    private final de.greenrobot.event.EventBus bus = de.greenrobot.event.EventBus.getDefault();

    private EventBus() {
    }

    public static EventBus getDefault() {
        return instance;
    }

    public void post(Object event) {
        bus.post(event);
    }

    public void register(Object subscriber) {
        // Skips subscribers that are already registered, so registering one object twice has no
        // effect.
        if (!bus.isRegistered(subscriber)) {
            bus.register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }
}
