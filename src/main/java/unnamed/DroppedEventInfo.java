package unnamed;

/** count events from source were dropped for reason. */
public final class DroppedEventInfo {
    public final int count;
    public final Reason reason;
    public final String source;

    public DroppedEventInfo(int count, Reason reason, String source) {
        this.count = count;
        this.reason = reason;
        this.source = source;
    }

    public enum Reason {
        MAX_RETRIES_REACHED
    }
}
