package unnamed;

import android.widget.Toast;

/** Tells the user, on the UI thread, that SystemUI could not be restarted. */
public final class SystemUiRestartFailedRunnable implements Runnable {
    public final KillSystemUiRunnable task;

    public SystemUiRestartFailedRunnable(KillSystemUiRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        Toast.makeText(task.activity, "Failed to restart SystemUI", Toast.LENGTH_SHORT).show();
    }
}
