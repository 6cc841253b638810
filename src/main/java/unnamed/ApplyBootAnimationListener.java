/*
 * Connects a dialog button to BootAnimActivity. The click's dialog and button index are ignored,
 * and only mode 6 acts, calling applySelectedAnimation on the stored activity.
 */
package unnamed;

import android.content.DialogInterface;

import pelbedex.gnanesh.auraofgnanesh.xposed.BootAnimActivity;

/** Dialog button listener; mode 6 applies the boot animation chosen on a BootAnimActivity. */
public final class ApplyBootAnimationListener implements DialogInterface.OnClickListener {
    public final BootAnimActivity activity;
    public final int mode;

    public ApplyBootAnimationListener(BootAnimActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 6:
                BootAnimActivity.applySelectedAnimation(activity);
                break;
        }
    }
}
