package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** Runs tasks one after another on a background thread from the given factory. */
public final class TaskExecutor implements Executor {
    public final ExecutorService executor;

    public TaskExecutor(ThreadFactory factory) {
        this.executor = Executors.newSingleThreadExecutor(factory);
    }

    @Override
    public void execute(Runnable task) {
        executor.execute(task);
    }
}
