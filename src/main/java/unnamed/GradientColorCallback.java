/*
 * Writes a picked colour into one of the activity's three gradient slots, setting both the stored
 * value and that slot's preview view so the two stay in step.
 */
package unnamed;

import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;

import pelbedex.gnanesh.auraofgnanesh.xposed.PulseSettingsActivity;

/**
 * Takes a picked gradient colour (type 0 start, 1 middle, else end) into the screen's working copy
 * and its swatch.
 */
public final class GradientColorCallback implements ColorEnvelopeListener {
    public final PulseSettingsActivity activity;
    public final int type;

    public GradientColorCallback(PulseSettingsActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void onColorSelected(ColorEnvelope envelope, boolean fromUser) {
        // The packed colour int is used unchanged, both as the stored value and as the swatch
        // background.
        int color = envelope.getColor();
        if (type == 0) {
            activity.currentGradientStart = color;
            activity.gradientStartPreview.setBackgroundColor(color);
        } else if (type == 1) {
            activity.currentGradientMiddle = color;
            activity.gradientMiddlePreview.setBackgroundColor(color);
        } else {
            activity.currentGradientEnd = color;
            activity.gradientEndPreview.setBackgroundColor(color);
        }
    }
}
