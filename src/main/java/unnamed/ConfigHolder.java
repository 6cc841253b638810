package unnamed;

import de.robv.android.xposed.XSharedPreferences;

/**
 * The module's cached settings. App side: instance is the cached "listanim_prefs", cleared and reread
 * under lock when the settings change.
 */
public final class ConfigHolder {
    public static final Object lock = new Object();
    public static Object instance;

    public static void refreshCache() {
        synchronized (lock) {
            instance = new XSharedPreferences("pelbedex.gnanesh.auraofgnanesh", "listanim_prefs");
        }
    }
}
