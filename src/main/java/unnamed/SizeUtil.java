package unnamed;

/** Checks of requested image sizes. */
public final class SizeUtil {
    /** Integer.MIN_VALUE asks for the original size. */
    public static final int SIZE_ORIGINAL = Integer.MIN_VALUE;

    private SizeUtil() {
    }

    public static boolean isValidDimensions(int width, int height) {
        return isValidDimension(width) && isValidDimension(height);
    }

    private static boolean isValidDimension(int dimension) {
        return dimension > 0 || dimension == SIZE_ORIGINAL;
    }
}
