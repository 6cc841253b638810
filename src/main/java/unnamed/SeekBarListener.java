/*
 * An owner of any other type, or a mode outside the listed ones, changes nothing. List-animation
 * changes are both shown and saved, but pulse changes only update a label here and save nothing.
 * Each label's offset maps progress 0 to the setting's smallest value, so the labels read in real
 * units while the seek bars start at 0.
 */
package unnamed;

import android.widget.SeekBar;

import pelbedex.gnanesh.auraofgnanesh.xposed.ListAnimSettingsActivity;
import pelbedex.gnanesh.auraofgnanesh.xposed.PulseSettingsActivity;

/**
 * One seek bar listener for several screens, chosen by the owner's type and the mode number.
 * ListAnimSettingsActivity: 0 duration (200 + progress * 20 ms), 1 intensity (progress / 100); each
 * change is shown and saved. PulseSettingsActivity: 0..7 show the value of the edge's controls.
 */
public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    /**
     * Typed as Object so either activity can own the listener; the instanceof checks recover the
     * concrete type.
     */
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
                    // Progress 10 gives 200 + 200 = 400 ms.
                    int duration = 200 + progress * 20;
                    activity.durationValueText.setText(String.format("%dms", duration));
                    activity.saveSetting("animation_duration", duration);
                    break;
                case 1:
                    // The cast comes before the division, so progress 75 gives 0.75 instead of
                    // integer 0.
                    float intensity = (float) progress / 100;
                    activity.intensityValueText.setText(String.format("%.2f", intensity));
                    activity.saveSetting("animation_intensity", intensity);
                    break;
            }
        } else if (owner instanceof PulseSettingsActivity) {
            // Labels show the value the progress stands for, as refreshControls writes them.
            PulseSettingsActivity activity = (PulseSettingsActivity) owner;
            switch (mode) {
                case 0:
                    activity.opacityLabel.setText(String.valueOf(progress));
                    return;
                case 1:
                    activity.sensitivityValue.setText(progress + "%");
                    return;
                case 2:
                    // Progress 0 reads "10 bars", the smallest bar count.
                    activity.barsLabel.setText((progress + 10) + " bars");
                    return;
                case 3:
                    // Progress 0 reads "2px", the thinnest width.
                    activity.widthLabel.setText((progress + 2) + "px");
                    return;
                case 4:
                    // Progress 0 reads "10px", the lowest height.
                    activity.heightLabel.setText((progress + 10) + "px");
                    return;
                case 5:
                    activity.roundnessLabel.setText(progress + "px");
                    return;
                case 6:
                    activity.gapLabel.setText(progress + "px");
                    return;
                case 7:
                    // Progress is centered on 600: 650 shows "+50", 600 shows "+0" and 550 shows
                    // "-50", with the minus sign coming from the number itself.
                    int offset = progress - 600;
                    activity.offsetLabel.setText((offset >= 0 ? "+" : "") + offset);
                    return;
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
