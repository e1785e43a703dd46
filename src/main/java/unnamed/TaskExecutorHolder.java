package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskExecutorHolder {
    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
}
