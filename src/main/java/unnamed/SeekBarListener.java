package unnamed;

import android.widget.SeekBar;

import pelbedex.gnanesh.auraofgnanesh.xposed.PulseSettingsActivity;

/**
 * One seek bar listener for several screens, chosen by the owner's type and the mode number.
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
        if (owner instanceof PulseSettingsActivity) {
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
                    activity.barsLabel.setText((progress + 10) + " bars");
                    return;
                case 3:
                    activity.widthLabel.setText((progress + 2) + "px");
                    return;
                case 4:
                    activity.heightLabel.setText((progress + 10) + "px");
                    return;
                case 5:
                    activity.roundnessLabel.setText(progress + "px");
                    return;
                case 6:
                    activity.gapLabel.setText(progress + "px");
                    return;
                case 7:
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
