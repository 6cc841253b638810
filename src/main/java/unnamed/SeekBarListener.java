package unnamed;

import android.widget.SeekBar;

import pelbedex.gnanesh.auraofgnanesh.xposed.ListAnimSettingsActivity;

/**
 * Slider listener for a settings screen, chosen by owner and mode. ListAnimSettingsActivity: 0 duration
 * (200 + progress * 20 ms), 1 intensity (progress / 100); each change is shown and saved.
 */
public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final Object owner;
    public final int mode;

    public SeekBarListener(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (owner instanceof ListAnimSettingsActivity) {
            ListAnimSettingsActivity activity = (ListAnimSettingsActivity) owner;
            switch (mode) {
                case 0:
                    int duration = 200 + progress * 20;
                    activity.durationValueText.setText(String.format("%dms", duration));
                    activity.saveSetting("animation_duration", duration);
                    break;
                case 1:
                    float intensity = (float) progress / 100;
                    activity.intensityValueText.setText(String.format("%.2f", intensity));
                    activity.saveSetting("animation_intensity", intensity);
                    break;
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
