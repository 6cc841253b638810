/*
 * Sends clicks on PulseSettingsActivity's buttons to the activity's static handlers, with one
 * instance per button and mode choosing the handler. Mode 0 goes to handleSaveClick, 1 to 4 go to
 * the solid, start, middle and end colour handlers, 5 to 8 go to the top, bottom, left and right
 * tab handlers, and 9 goes to handleSaveTabClick. The clicked view is passed along, and a mode
 * outside 0 to 9 ignores the click.
 */
package unnamed;

import android.view.View;

import pelbedex.gnanesh.auraofgnanesh.xposed.PulseSettingsActivity;

public final class ButtonClickListener implements View.OnClickListener {
    public final PulseSettingsActivity activity;
    public final int mode;

    public ButtonClickListener(PulseSettingsActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                PulseSettingsActivity.handleSaveClick(activity, view);
                return;
            case 1:
                PulseSettingsActivity.handleSolidColorClick(activity, view);
                return;
            case 2:
                PulseSettingsActivity.handleStartColorClick(activity, view);
                return;
            case 3:
                PulseSettingsActivity.handleMiddleColorClick(activity, view);
                return;
            case 4:
                PulseSettingsActivity.handleEndColorClick(activity, view);
                return;
            case 5:
                PulseSettingsActivity.handleTopTabClick(activity, view);
                return;
            case 6:
                PulseSettingsActivity.handleBottomTabClick(activity, view);
                return;
            case 7:
                PulseSettingsActivity.handleLeftTabClick(activity, view);
                return;
            case 8:
                PulseSettingsActivity.handleRightTabClick(activity, view);
                return;
            case 9:
                PulseSettingsActivity.handleSaveTabClick(activity, view);
                return;
        }
    }
}
