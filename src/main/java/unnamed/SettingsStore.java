package unnamed;

import java.io.File;
import java.util.Properties;

/**
 * The status bar settings inside SystemUI, as loaded from StatusBarSettings.properties by the status bar
 * hook. Missing or unparsable values give the caller's default.
 */
public final class SettingsStore {
    public static final Properties properties = new Properties();
    public static File settingsFile;
    public static boolean settingsLoaded = false;

    private SettingsStore() {
    }

    /**
     * Applies newly loaded settings to a bar that is already showing.
     */
    public static void applySettings() {
        if (BatteryBarHooks.overlay != null) {
            BatteryBarHooks.handler.post(new MessageTask(1));
        }
    }

    public static String getString(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        try {
            return Integer.parseInt(properties.getProperty(key, String.valueOf(defaultValue)).trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * The bar opacity in percent, 0–100.
     */
    public static int getTransparency() {
        return getInt("bar_opacity", 100);
    }
}
