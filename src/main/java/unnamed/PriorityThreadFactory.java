package unnamed;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

/** Makes threads that run their task at the given process thread priority. */
public final class PriorityThreadFactory implements ThreadFactory {
    public final int priority;

    public PriorityThreadFactory(int priority) {
        this.priority = priority;
    }

    @Override
    public Thread newThread(final Runnable task) {
        return new Thread(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(priority);
                task.run();
            }
        });
    }
}
