package unnamed;

public interface SyncGuard {
    /** Work run under the guard. */
    interface CriticalWork {
        Object execute();
    }
}
