/*
 * Forwards a dialog and a message to one of two static progress handlers when run, with the mode
 * choosing the target, so one Runnable class can serve both activities.
 */
package unnamed;

import android.app.AlertDialog;

import pelbedex.gnanesh.auraofgnanesh.xposed.GestureSettingsActivity;
import pelbedex.gnanesh.auraofgnanesh.xposed.ListAnimSettingsActivity;

public final class DialogActionRunnable implements Runnable {
    public final AlertDialog dialog;
    public final String message;
    public final int mode;

    public DialogActionRunnable(final AlertDialog dialog, final int mode, final String message) {
        this.mode = mode;
        this.dialog = dialog;
        this.message = message;
    }

    @Override
    public final void run() {
        // Only mode 0 goes to the gesture activity. Any other value, such as 1 or -1, falls into
        // the default branch and goes to the list-animation activity.
        switch (this.mode) {
            default: {
                ListAnimSettingsActivity.updateProgress(this.dialog, this.message);
                return;
            }
            case 0: {
                GestureSettingsActivity.onProgress(this.dialog, this.message);
                return;
            }
        }
    }
}
