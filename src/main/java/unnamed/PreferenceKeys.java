package unnamed;

/**
 * Preference keys of the module, and the hooked app's class loader for the hook side. The status bar
 * settings' keys are opaque: each index gets its own stable name, and only its index tells what it holds.
 */
public final class PreferenceKeys {
    public static ClassLoader classLoader;

    private PreferenceKeys() {
    }

    public static String key(int index) {
        return "sb_pref_" + index;
    }

    public static void init(ClassLoader loader) {
        classLoader = loader;
    }

    /** Whether the overlay package is listed as enabled ("[x]") by the overlay manager. */
    public static boolean isOverlayEnabled(String overlayPackage) {
        return RootShell.runForOutput("cmd overlay list | grep '\\[x\\] " + overlayPackage + "$'").contains("[x]");
    }
}
