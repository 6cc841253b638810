package unnamed;

import pelbedex.gnanesh.auraofgnanesh.xposed.StatusBarSettingsActivity;

/**
 * Keeps the picked clock solid color and shows it in its swatch.
 */
public final class ClockSolidColorCallback implements ColorCallback {
    public final StatusBarSettingsActivity activity;

    public ClockSolidColorCallback(StatusBarSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorSelected(int color) {
        activity.clockSolidColor = color;
        activity.clockSolidPreview.setBackgroundColor(color);
    }
}
