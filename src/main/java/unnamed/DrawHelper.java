package unnamed;

public final class DrawHelper {
    private DrawHelper() {
    }

    public static String concat(String prefix, int value) {
        return prefix + value;
    }
}
