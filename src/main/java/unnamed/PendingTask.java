package unnamed;

/** An asynchronous task's outcome, completed through its TaskSource. */
public final class PendingTask {
    boolean complete;
    Object result;
    Exception exception;

    public boolean isSuccessful() {
        return complete && exception == null;
    }

    public Object getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }
}
