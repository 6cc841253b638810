/*
 * Runs after hooked SystemUI update methods and overwrites what they just set with values from
 * SettingsStore, so each SystemUI refresh reapplies the user's choices. The mode is fixed per hook
 * and decides how param.thisObject is cast: TextView for modes 0 and 2, View for mode 1.
 * SystemUiHooks installs modes 0 and 1. Every read falls back to a default when its key is
 * missing.
 */
package unnamed;

import android.graphics.Color;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Applies the saved status bar settings after SystemUI updates a view: mode 0 the clock (format, custom
 * text and color), 1 the battery meter (icon and percent colors, battery style), 2 the network traffic
 * colors.
 */
public final class StatusBarViewHook extends XC_MethodHook {
    public final int mode;

    public StatusBarViewHook(int mode) {
        this.mode = mode;
    }

    @Override
    protected void afterHookedMethod(MethodHookParam param) throws Throwable {
        switch (mode) {
            case 0: {
                TextView clock = (TextView) param.thisObject;
                String format = SettingsStore.getString("clock_format", "Disabled");
                // With the "Disabled" default, the text SystemUI just set is kept. Otherwise the
                // stored pattern formats the current time, e.g. "HH:mm" gives "14:05". An invalid
                // pattern makes SimpleDateFormat throw.
                String time = "Disabled".equals(format) ? clock.getText().toString()
                        : new SimpleDateFormat(format, Locale.getDefault()).format(new Date());
                String custom = SettingsStore.getString("clock_custom_text", "").trim();
                if (!custom.isEmpty()) {
                    // Any position value other than "prefix" appends. With custom "IST", prefix
                    // gives "IST 14:05" and anything else gives "14:05 IST".
                    time = "prefix".equals(SettingsStore.getString("clock_text_position", "suffix"))
                            ? custom + " " + time : time + " " + custom;
                }
                clock.setText(time);
                // If the key is missing or cannot be parsed, the default is the view's current
                // color, so the color stays unchanged.
                clock.setTextColor(SettingsStore.getInt("clock_solid_color", clock.getCurrentTextColor()));
                break;
            }
            case 1: {
                View meter = (View) param.thisObject;
                // parseBoolean is true only for "true" in any case, so any other stored text turns
                // these colors off. A missing key leaves them on.
                if (Boolean.parseBoolean(SettingsStore.getString("enable_battery_icon_color", "true"))) {
                    ((ImageView) XposedHelpers.getObjectField(meter, "mBatteryIconView"))
                            .setColorFilter(SettingsStore.getInt("battery_icon_color", Color.RED));
                    // Only the percent view is null-checked; the icon view is used without a
                    // check.
                    TextView percent = (TextView) XposedHelpers.getObjectField(meter, "mBatteryPercentView");
                    if (percent != null) {
                        percent.setTextColor(SettingsStore.getInt("battery_percent_color", Color.GREEN));
                    }
                }
                int style = SettingsStore.getInt("battery_style", 1);
                // The setting is written only when it differs, so repeated updateColors calls
                // don't rewrite it. The -1 default for a missing value forces the first write.
                if (Settings.System.getInt(meter.getContext().getContentResolver(), "status_bar_battery_style", -1) != style) {
                    Settings.System.putInt(meter.getContext().getContentResolver(), "status_bar_battery_style", style);
                }
                break;
            }
            case 2: {
                TextView traffic = (TextView) param.thisObject;
                if (Boolean.parseBoolean(SettingsStore.getString("enable_traffic_colors", "true"))) {
                    // The rate text takes the download color and the arrow icon the upload color.
                    traffic.setTextColor(SettingsStore.getInt("traffic_download_color", Color.GREEN));
                    // Every non-null compound drawable (start, top, end and bottom) gets the same
                    // upload tint.
                    for (android.graphics.drawable.Drawable d : traffic.getCompoundDrawablesRelative()) {
                        if (d != null) {
                            d.setTint(SettingsStore.getInt("traffic_upload_color", Color.RED));
                        }
                    }
                }
                break;
            }
        }
    }
}
