package unnamed;

import android.widget.Toast;

/** Tells the user, on the UI thread, that SystemUI was restarted. */
public final class SystemUiRestartedRunnable implements Runnable {
    public final KillSystemUiRunnable task;

    public SystemUiRestartedRunnable(KillSystemUiRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        Toast.makeText(task.activity, "SystemUI restarted", Toast.LENGTH_SHORT).show();
    }
}
