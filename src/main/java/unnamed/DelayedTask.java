package unnamed;

import android.app.AlertDialog;

import pelbedex.gnanesh.auraofgnanesh.xposed.GestureSettingsActivity;

/**
 * Mode 11 runs GestureSettingsActivity's cache refresh and restart; mode 12 dismisses its
 * progress dialog.
 */
public final class DelayedTask implements Runnable {
    public final int mode;
    public final Object owner;

    public DelayedTask(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 11:
                GestureShellUtils.refreshGestureCacheAndRestart((GestureSettingsActivity) owner);
                return;
            case 12:
                ((AlertDialog) owner).dismiss();
                return;
        }
    }
}
