/*
 * Forwards a dialog click to GestureSettingsActivity.onRefreshConfirm, passing on the dialog and
 * the pressed button's index. Only mode 0 forwards the click; any other mode leaves it unhandled.
 */
package unnamed;

import android.content.DialogInterface;

import pelbedex.gnanesh.auraofgnanesh.xposed.GestureSettingsActivity;

/**
 * Mode 0: APPLY of GestureSettingsActivity's fallback apply dialog starts the refresh.
 */
public final class ApplyFallbackListener implements DialogInterface.OnClickListener {
    public final GestureSettingsActivity activity;
    public final int mode;

    public ApplyFallbackListener(GestureSettingsActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                GestureSettingsActivity.onRefreshConfirm(activity, dialog, which);
                return;
        }
    }
}
