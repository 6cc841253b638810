/*
 * Item selection listener for the status bar settings screen, where the mode set at construction
 * decides what a selected position changes.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import pelbedex.gnanesh.auraofgnanesh.xposed.StatusBarSettingsActivity;

// Mode 0 stores the gradient animation choice; any other mode updates the bar mode.
public final class StatusBarSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final int mode;
    public final StatusBarSettingsActivity settingsActivity;

    public StatusBarSpinnerListener(StatusBarSettingsActivity activity, int mode) {
        this.mode = mode;
        this.settingsActivity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (this.mode) {
            case 0:
                // Stores the raw position index without refreshing any view.
                settingsActivity.gradientAnimationType = position;
                break;
            default:
                settingsActivity.updateBarModeVisibility(position);
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
