/*
 * Routes a radio group's checked-change event to PulseSettingsActivity.handleColorModeChange,
 * passing the group and checked id along, when the listener was built with mode 0.
 */
package unnamed;

import android.widget.RadioGroup;

import pelbedex.gnanesh.auraofgnanesh.xposed.PulseSettingsActivity;

public final class ColorModeListener implements RadioGroup.OnCheckedChangeListener {
    public final PulseSettingsActivity activity;
    public final int mode;

    public ColorModeListener(PulseSettingsActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any mode other than 0 falls through the switch, so the change is ignored.
        switch (mode) {
            case 0:
                PulseSettingsActivity.handleColorModeChange(activity, group, checkedId);
                return;
        }
    }
}
