/*
 * Kills SystemUI through a root shell on the calling thread, then reports the outcome on the
 * activity's UI thread by posting a restarted runnable or a failed runnable.
 */
package unnamed;

import android.app.Activity;

public final class KillSystemUiRunnable implements Runnable {
    public final Activity activity;

    public KillSystemUiRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Process proc = Runtime.getRuntime().exec("su -c killall com.android.systemui");
            // waitFor blocks this thread until the command exits. Only exit code 0 counts as a
            // restart.
            if (proc.waitFor() == 0) {
                activity.runOnUiThread(new SystemUiRestartedRunnable(this));
            } else {
                activity.runOnUiThread(new SystemUiRestartFailedRunnable(this));
            }
        } catch (Exception e) {
            // A command that cannot be started, or an interrupted wait, is reported as a failed
            // restart.
            activity.runOnUiThread(new SystemUiRestartFailedRunnable(this));
        }
    }
}
