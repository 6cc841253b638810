package unnamed;

/**
 * The preference keys of the status bar settings, by index. The keys are opaque: each index gets its own
 * stable name, and only its index tells what it holds.
 */
public final class PreferenceKeys {
    private PreferenceKeys() {
    }

    public static String key(int index) {
        return "sb_pref_" + index;
    }
}
