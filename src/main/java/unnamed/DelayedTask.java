package unnamed;

import android.app.AlertDialog;

import pelbedex.gnanesh.auraofgnanesh.xposed.GestureSettingsActivity;
import pelbedex.gnanesh.auraofgnanesh.xposed.modules.ListAnimations.MainHook;

/**
 * Deferred work, chosen by kind: 1 moves the AOD clock controller on to its next state; 9 runs the dropdown's work after its text changed; 11 runs
 * GestureSettingsActivity's cache refresh and restart; 12 dismisses its progress dialog; 13 loads the
 * list animation settings for the package named by arg.
 */
public final class DelayedTask implements Runnable {
    public final int kind;
    public final Object arg;

    public DelayedTask(int kind, Object arg) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                AodClockController.onTransition((AodClockController) arg);
                break;
            case 9:
                ExposedDropdownMenuProvider.runAfterEditTextChanged((ExposedDropdownMenuProvider) arg);
                break;
            case 11:
                GestureShellUtils.refreshGestureCacheAndRestart((GestureSettingsActivity) arg);
                break;
            case 12:
                ((AlertDialog) arg).dismiss();
                break;
            case 13:
                MainHook.initializeCacheAsync((String) arg);
                break;
        }
    }
}
