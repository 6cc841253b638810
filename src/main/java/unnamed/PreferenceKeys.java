package unnamed;

/** Preference keys of the module, and the hooked app's class loader for the hook side. */
public final class PreferenceKeys {
    public static ClassLoader classLoader;

    private PreferenceKeys() {
    }

    public static void init(ClassLoader loader) {
        classLoader = loader;
    }
}
