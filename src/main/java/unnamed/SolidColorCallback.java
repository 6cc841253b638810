package unnamed;

import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;

import pelbedex.gnanesh.auraofgnanesh.xposed.PulseSettingsActivity;

/**
 * Takes the solid colour picked for the open tab into the screen's working copy and its swatch.
 */
public final class SolidColorCallback implements ColorEnvelopeListener {
    public final PulseSettingsActivity activity;
    public final int mode;

    public SolidColorCallback(PulseSettingsActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onColorSelected(ColorEnvelope envelope, boolean fromUser) {
        activity.solidColor = envelope.getColor();
        activity.solidPreview.setBackgroundColor(activity.solidColor);
    }
}
