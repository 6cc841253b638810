/*
 * Carries a failed refresh back to GestureSettingsActivity as a Runnable, holding the activity,
 * its progress dialog and the caught exception until it runs.
 */
package unnamed;

import android.app.AlertDialog;

import pelbedex.gnanesh.auraofgnanesh.xposed.GestureSettingsActivity;

/**
 * Mode 1: a failed GestureSettingsActivity refresh closes its progress dialog and toasts the error.
 */
public final class ErrorToastRunnable implements Runnable {
    public final GestureSettingsActivity activity;
    public final AlertDialog dialog;
    public final Exception error;
    public final int mode;

    public ErrorToastRunnable(GestureSettingsActivity activity, AlertDialog dialog, Exception error, int mode) {
        this.activity = activity;
        this.dialog = dialog;
        this.error = error;
        this.mode = mode;
    }

    @Override
    public final void run() {
        // Any mode other than 1 returns without touching the activity, the dialog or the error.
        switch (mode) {
            case 1:
                GestureSettingsActivity.onRefreshError(activity, dialog, error);
                return;
        }
    }
}
