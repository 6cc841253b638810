package unnamed;

import android.widget.Toast;

import pelbedex.gnanesh.auraofgnanesh.xposed.StatusBarSettingsActivity;

/**
 * Restarts SystemUI through su, off the UI thread, and reports the outcome there.
 */
public final class RestartSystemUiTask implements Runnable {
    public final StatusBarSettingsActivity activity;

    public RestartSystemUiTask(StatusBarSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Process proc = Runtime.getRuntime().exec("su -c killall com.android.systemui");
            int code = proc.waitFor();
            activity.runOnUiThread(() -> Toast.makeText(activity,
                    code == 0 ? "SystemUI restarted" : "Failed to restart SystemUI", Toast.LENGTH_SHORT).show());
        } catch (Exception e) {
            activity.runOnUiThread(() -> Toast.makeText(activity,
                    "Failed to restart SystemUI: " + e.getMessage(), Toast.LENGTH_SHORT).show());
        }
    }
}
