/*
 * Mirrors a status bar slider's progress into StatusBarSettingsActivity's value labels as it
 * moves. Only mode 0 also stores the progress in an activity field.
 */
package unnamed;

import android.widget.SeekBar;

import pelbedex.gnanesh.auraofgnanesh.xposed.StatusBarSettingsActivity;

/**
 * Mode 0 is the gradient animation speed, 1 the bar height and 2 the bar opacity.
 */
public final class SettingsSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final StatusBarSettingsActivity activity;
    public final int mode;

    public SettingsSeekBarListener(StatusBarSettingsActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (mode) {
            case 0:
                // Progress indexes this four-entry table directly, so the speed seek bar must run
                // from 0 to 3. A progress of 4 or more throws ArrayIndexOutOfBoundsException.
                String[] speeds = {"Slow", "Medium", "Fast", "Very Fast"};
                activity.gradientAnimationSpeed = progress;
                activity.animationSpeedValue.setText(speeds[progress]);
                break;
            case 1:
                // Progress 24 shows "24px". This listener only relabels the height and opacity
                // sliders and stores neither value.
                activity.barHeightValue.setText(progress + "px");
                break;
            case 2:
                activity.barOpacityValue.setText(progress + "%");
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
