package unnamed;

public final class PreferenceKeys {
    /** Whether the overlay package is listed as enabled ("[x]") by the overlay manager. */
    public static boolean isOverlayEnabled(String overlayPackage) {
        return RootShell.runForOutput("cmd overlay list | grep '\\[x\\] " + overlayPackage + "$'").contains("[x]");
    }
}
