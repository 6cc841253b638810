/*
 * Turns a GestureSettingsActivity slider position into a setting value, shows it and saves it on
 * every progress change. Because fromUser is not checked, progress that is set in code is saved
 * too.
 */
package unnamed;

import android.widget.SeekBar;

import pelbedex.gnanesh.auraofgnanesh.xposed.GestureSettingsActivity;

/**
 * Mode 0 is the duration slider (100 + 50·p ms); mode 1 the intensity slider (p/100·2). Each
 * change shows the value and saves it, by the same formulas as saveSettings.
 */
public final class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    public final GestureSettingsActivity activity;
    public final int mode;

    public SeekBarChangeListener(GestureSettingsActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (mode) {
            case 0: {
                // Progress 0 gives 100 ms and each step adds 50, so progress 8 saves 500.
                int time = 100 + (progress * 50);
                activity.durationText.setText(time + "ms");
                activity.saveSetting("gesture_animation_duration", time);
                return;
            }
            case 1: {
                // Progress 50 gives 50 / 100 · 2 = 1.0; float division keeps the fractional steps.
                float intensity = (progress / 100.0f) * 2.0f;
                // String.format uses the default locale, so the decimal separator can be a comma.
                activity.intensityText.setText(String.format("%.1f", intensity));
                activity.saveSetting("gesture_animation_intensity", intensity);
                return;
            }
        }
    }

    /**
     * Touch start and stop do nothing; saving already happens on each change.
     */
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
