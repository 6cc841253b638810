package unnamed;

import android.util.Log;

import de.robv.android.xposed.XSharedPreferences;

/**
 * The gesture (window-open) animation settings as SystemUI sees them: GestureSettingsActivity's
 * "gesture_*" keys in the module's "listanim_prefs", read through XSharedPreferences.
 * threshold and effectType are both the chosen mode; 50 is "System Default".
 */
public final class ConfigHolder {
    public static final Object lock = new Object();
    public static Object instance;

    public static boolean enabled = true;
    public static int threshold = 12;
    public static int effectType = 12;
    public static int durationMs = 500;
    public static float strength = 1.0f;
    public static boolean enabledSetting = true;
    public static boolean overlayEnabled = true;
    /** Leash names containing any of these are never animated. */
    public static String[] primaryFilters = new String[0];
    /** Leash names containing any of these are animated, besides task records. */
    public static String[] secondaryFilters = new String[0];

    /** Loads the settings unless they are loaded already. */
    public static void refresh() {
        synchronized (lock) {
            if (instance == null) {
                reload();
            }
        }
    }

    /** Reads the settings file again. */
    public static void reload() {
        synchronized (lock) {
            XSharedPreferences prefs = new XSharedPreferences("pelbedex.gnanesh.auraofgnanesh", "listanim_prefs");
            enabled = prefs.getBoolean("gestures_enabled", true);
            threshold = prefs.getInt("gesture_animation_mode", 12);
            effectType = threshold;
            durationMs = prefs.getInt("gesture_animation_duration", 500);
            strength = prefs.getFloat("gesture_animation_intensity", 1.0f);
            enabledSetting = prefs.getBoolean("gesture_use_fade", true);
            overlayEnabled = enabled;
            instance = prefs;
        }
    }

    public static void refreshCache() {
        reload();
    }

    public static void log(String message) {
        Log.i("AuraOfGnanesh", message);
    }
}
