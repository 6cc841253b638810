package unnamed;

import de.robv.android.xposed.XSharedPreferences;

/**
 * The list animation settings as the module reads them: the module app's "listanim_prefs", written by
 * ListAnimSettingsActivity. reloadPrefs rereads the file; readValues reads the values from it once after
 * each reload.
 */
public final class ModuleConfig {
    public static XSharedPreferences prefs;
    public static int animationMode = 0;
    public static int animationDuration = 500;
    public static float animationIntensity = 0.5f;
    public static boolean animationEnabled = true;
    public static boolean loaded;

    public static synchronized void reloadPrefs() {
        prefs = new XSharedPreferences("pelbedex.gnanesh.auraofgnanesh", "listanim_prefs");
        loaded = false;
    }

    public static synchronized void readValues() {
        if (prefs == null) {
            reloadPrefs();
        }
        if (!loaded) {
            animationMode = prefs.getInt("animation_mode", 0);
            animationDuration = prefs.getInt("animation_duration", 500);
            animationIntensity = prefs.getFloat("animation_intensity", 0.5f);
            animationEnabled = prefs.getBoolean("listanim_enabled", true);
            loaded = true;
        }
    }
}
