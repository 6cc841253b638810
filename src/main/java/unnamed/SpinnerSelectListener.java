/*
 * Handles a spinner selection on GestureSettingsActivity. The owner is typed Object and is cast
 * only in mode 0.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import pelbedex.gnanesh.auraofgnanesh.xposed.GestureSettingsActivity;

/**
 * Mode 0: the chosen position is GestureSettingsActivity's "gesture_animation_mode"; it is saved
 * and its description shown.
 */
public final class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    public final int mode;
    public final Object owner;

    public SpinnerSelectListener(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Any mode other than 0 ignores the selection.
        switch (mode) {
            case 0: {
                // The cast throws ClassCastException if mode 0 is built with an owner that is not
                // a GestureSettingsActivity.
                GestureSettingsActivity activity = (GestureSettingsActivity) owner;
                // The raw spinner index is saved, so picking the third entry stores 2.
                activity.saveSetting("gesture_animation_mode", position);
                activity.updateDescription(position);
                return;
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
