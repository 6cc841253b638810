/*
 * Reacts to a spinner selection on ListAnimSettingsActivity. Only mode 1 does anything; every
 * other mode ignores the selection.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import pelbedex.gnanesh.auraofgnanesh.xposed.ListAnimSettingsActivity;

/**
 * Spinner listener chosen by mode: 1 shows the picked list animation's description and saves its mode.
 */
public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final int mode;
    public final ListAnimSettingsActivity activity;

    public SpinnerSelectionListener(int mode, ListAnimSettingsActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (mode) {
            case 1:
                // The position indexes effectDescriptions directly, so the spinner entries must
                // line up with that array one to one. Picking position 2 shows entry 2 and saves 2
                // as animation_mode.
                activity.descriptionText.setText(ListAnimSettingsActivity.effectDescriptions[position]);
                activity.saveSetting("animation_mode", position);
                break;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
