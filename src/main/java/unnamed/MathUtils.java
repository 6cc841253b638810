package unnamed;

public final class MathUtils {
    /** offset plus the difference from - to, weighted by t. */
    public static float blend(float from, float to, float t, float offset) {
        return (from - to) * t + offset;
    }
}
