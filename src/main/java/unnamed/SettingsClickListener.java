/*
 * Routes a click to one of two static handlers of GestureSettingsActivity, chosen by the mode
 * fixed at construction, and passes the clicked view along.
 */
package unnamed;

import android.view.View;

import pelbedex.gnanesh.auraofgnanesh.xposed.GestureSettingsActivity;

/**
 * Mode 0 opens GestureSettingsActivity's instructions; mode 1 its apply dialog.
 */
public final class SettingsClickListener implements View.OnClickListener {
    public final GestureSettingsActivity activity;
    public final int mode;

    public SettingsClickListener(GestureSettingsActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        // A mode other than 0 or 1 matches no case, so the click is ignored.
        switch (mode) {
            case 0:
                GestureSettingsActivity.onInstructionsClick(activity, v);
                return;
            case 1:
                GestureSettingsActivity.onApplyClick(activity, v);
                return;
        }
    }
}
