package unnamed;

public final class DrawHelper {
    /** The overlay package numbered i: prefix followed by i. */
    public static String overlayPackage(String prefix, int i) {
        return prefix + i;
    }
}
