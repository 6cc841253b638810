package unnamed;

/** Small string and drawing helpers shared by the hooks. */
public final class DrawHelper {
    private DrawHelper() {
    }

    /** A package prefix (ending in '.') joined to a simple class name. */
    public static String joinName(String prefix, String name) {
        return prefix + name;
    }

    public static String joinNumber(String prefix, int number) {
        return prefix + number;
    }
}
