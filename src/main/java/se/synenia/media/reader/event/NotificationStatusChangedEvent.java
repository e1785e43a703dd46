package se.synenia.media.reader.event;

/**
 * Push notifications were turned on or off; a silent change only refreshes the automatic-downloads label.
 */
public class NotificationStatusChangedEvent {
    private final boolean silent;
    private final boolean activated;

    public NotificationStatusChangedEvent(boolean silent, boolean activated) {
        this.silent = silent;
        this.activated = activated;
    }

    public boolean isSilent() {
        return silent;
    }

    public boolean isActivated() {
        return activated;
    }
}
