package unnamed;

import android.app.AlertDialog;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

import pelbedex.gnanesh.auraofgnanesh.xposed.modules.NotificationStyles.NotificationStylesActivity;

/**
 * Loads the style list for the activity: it posts the status steps 1 to 3 and then the list load (4) to
 * the UI thread, stopping when the activity is destroyed. A module install that still waits for its
 * reboot then asks for the reboot.
 */
public final class LoadStylesTask extends AsyncTask<Void, Void, Void> {
    public WeakReference<NotificationStylesActivity> activityRef;

    @Override
    public Void doInBackground(Void... voids) {
        for (int action = 1; action <= 4; action++) {
            NotificationStylesActivity activity = activityRef.get();
            if (activity == null || activity.destroyed) return null;
            activity.runOnUiThread(new ActivityActionRunnable(activity, action));
        }
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        NotificationStylesActivity activity = activityRef.get();
        if (activity == null || activity.destroyed) return;
        if (activity.styleSettings.prefs.getBoolean("pending_reboot", false)) {
            new AlertDialog.Builder(activity)
                    .setTitle("Reboot Required")
                    .setMessage("The notification styles module was installed. Reboot to finish the setup.")
                    .setPositiveButton("Reboot Now", (dialog, which) -> NotificationStylesActivity.onRebootConfirmClick(activity, dialog, which))
                    .setNegativeButton("Later", (dialog, which) -> NotificationStylesActivity.onRebootLaterClick(activity, dialog, which))
                    .show();
        }
    }
}
