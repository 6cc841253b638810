/*
 * Forwards a switch's checked change to a static handler on GestureSettingsActivity, passing the
 * activity, the button and the new state; the mode fixed at construction picks the handler.
 */
package unnamed;

import android.widget.CompoundButton;

import pelbedex.gnanesh.auraofgnanesh.xposed.GestureSettingsActivity;

/**
 * Mode 0 is the gestures switch; mode 1 the fade switch.
 */
public final class GestureToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final GestureSettingsActivity activity;
    public final int mode;

    public GestureToggleListener(GestureSettingsActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Other modes match no case, so the change is ignored.
        switch (mode) {
            case 0:
                GestureSettingsActivity.onGesturesChanged(activity, buttonView, isChecked);
                return;
            case 1:
                GestureSettingsActivity.onFadeChanged(activity, buttonView, isChecked);
                return;
        }
    }
}
