/*
 * Keeps a color picker's preview, channel labels and hex field in step with its three channel
 * bars.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Serves the three channel bars of a color picker: the preview, the channel labels and the hex field
 * follow the bars. Mode 1 is the bar color picker, mode 0 the traffic color picker.
 */
public final class ColorSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final SeekBar red, green, blue;
    public final View preview;
    public final TextView redLabel, greenLabel, blueLabel;
    public final EditText hexInput;
    public final int mode;

    public ColorSeekBarListener(SeekBar red, SeekBar green, SeekBar blue, View preview, TextView redLabel,
            TextView greenLabel, TextView blueLabel, EditText hexInput, int mode) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.preview = preview;
        this.redLabel = redLabel;
        this.greenLabel = greenLabel;
        this.blueLabel = blueLabel;
        this.hexInput = hexInput;
        this.mode = mode;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Any mode other than 0 or 1 leaves the views untouched.
        switch (mode) {
            case 0:
            case 1:
                // Rebuilds the color from all three bars, not just the one that moved, so the
                // result stays right whichever bar fires; red 255, green 128, blue 0 gives
                // 0xFFFF8000.
                int color = Color.rgb(red.getProgress(), green.getProgress(), blue.getProgress());
                preview.setBackgroundColor(color);
                redLabel.setText("Red: " + red.getProgress());
                greenLabel.setText("Green: " + green.getProgress());
                blueLabel.setText("Blue: " + blue.getProgress());
                // The mask drops the alpha byte, so the field always gets six hex digits:
                // 0xFFFF8000 becomes "#FF8000".
                hexInput.setText(String.format("#%06X", (0xFFFFFF & color)));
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
