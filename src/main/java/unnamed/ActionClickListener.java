/*
 * Handles a tap on a boot-animation screen button, with the action code fixed when the listener is
 * built. Code 0 warns the user before applying the chosen animation. Any other code closes the
 * activity.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import pelbedex.gnanesh.auraofgnanesh.xposed.BootAnimActivity;

public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final BootAnimActivity activity;

    public ActionClickListener(BootAnimActivity activity, int action){
        this.action = action;
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View view) {
                // Action 0 does nothing at all while no animation is selected. The dialog is only
                // shown once selectedAnimation is non-null.
                if (action == 0){
                    if (activity.selectedAnimation != null) {
                        // Applying happens only through the positive button, which hands off to
                        // ApplyBootAnimationListener with code 6. Cancel dismisses without applying.
                        new AlertDialog.Builder(activity)
                            .setTitle("\u26a0\ufe0f Important Warning")
                            .setMessage("If you are using a Samsung stock ROM, do not click apply, as Samsung uses QMG files instead of ZIP files.\n\nIf you are not using a Samsung ROM, go ahead and click apply.")
                            .setPositiveButton("Apply Anyway", new ApplyBootAnimationListener(activity, 6))
                            .setNegativeButton("Cancel", null)
                            .show();
                    }
                } else {
        // Every action code other than 0 lands here, not just one specific close code.
        activity.finish();
                }
    }
}
