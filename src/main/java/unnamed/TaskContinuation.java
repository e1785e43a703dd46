package unnamed;

/** Run when a task completes. */
public interface TaskContinuation {
    Object then(PendingTask task);
}
