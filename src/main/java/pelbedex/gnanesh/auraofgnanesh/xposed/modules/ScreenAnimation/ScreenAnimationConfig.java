/*
 * Holds the chosen screen-off animation and a force flag as static state, and maps animation types
 * to mode constants. setCurrentAnimation stores any int; getAnimationMode then turns type 1 into a
 * mode based on that choice, type 2 into MODE_WARM_UP and every other type into MODE_FADE. The
 * SCREEN_OFF_ and MODE_ numbers overlap (FADE is 0 in one set, WARM_UP is 0 in the other), so a
 * value from one set must not be read as the other.
 */
package pelbedex.gnanesh.auraofgnanesh.xposed.modules.ScreenAnimation;

/**
 * Configuration for screen animations.
 * Supports FADE, CRT (default), and SCALE screen-off animations.
 */
public class ScreenAnimationConfig {
    private static final String TAG = "\ud83d\udc51ScreenAnim-Cfg\ud83d\udc51";

    private static boolean sForceAnimation = false;
    /**
     * CRT is selected until setCurrentAnimation is called.
     */
    private static int sCurrentAnimation = ScreenAnimationConfig.SCREEN_OFF_CRT;

    public static final int MODE_WARM_UP = 0;
    public static final int MODE_COOL_DOWN = 1;
    public static final int MODE_FADE = 2;
    public static final int MODE_SCALE_DOWN = 3;

    public static final int SCREEN_OFF_FADE = 0;
    public static final int SCREEN_OFF_CRT = 1;
    public static final int SCREEN_OFF_SCALE = 2;

    /**
     * Get the animation mode for a given type.
     * Screen-off (type 1) uses the user selection; type 2 uses WARM_UP; other types use FADE.
     */
    public static int getAnimationMode(int animationType) {
        // Example: a selection of 2 (SCREEN_OFF_SCALE) yields MODE_SCALE_DOWN, 3; an unknown
        // selection such as 7 falls to the default and yields MODE_COOL_DOWN.
        if (animationType == 1) {
            switch (sCurrentAnimation) {
                case ScreenAnimationConfig.SCREEN_OFF_FADE:
                    return ScreenAnimationConfig.MODE_FADE;

                case ScreenAnimationConfig.SCREEN_OFF_CRT:
                    return ScreenAnimationConfig.MODE_COOL_DOWN;

                case ScreenAnimationConfig.SCREEN_OFF_SCALE:
                    return ScreenAnimationConfig.MODE_SCALE_DOWN;

                default:
                    return ScreenAnimationConfig.MODE_COOL_DOWN;
            }
        } else if (animationType == 2) {
            return MODE_WARM_UP;
        } else {
            return MODE_FADE;
        }
    }

    public static boolean isCrtAnimationEnabled() {
        return sCurrentAnimation == SCREEN_OFF_CRT;
    }

    public static boolean isFadeAnimationEnabled() {
        return sCurrentAnimation == SCREEN_OFF_FADE;
    }

    public static boolean isScaleAnimationEnabled() {
        return sCurrentAnimation == SCREEN_OFF_SCALE;
    }

    public static void setForceAnimation(boolean force) {
        sForceAnimation = force;
    }

    public static boolean shouldForceAnimation() {
        return sForceAnimation;
    }

    /**
     * No range check: a value outside 0..2 makes all three is*Enabled checks false while
     * getAnimationMode treats it as CRT.
     */
    public static void setCurrentAnimation(int animationValue) {
        sCurrentAnimation = animationValue;
    }

    public static int getScreenOffAnimationValue() {
        return sCurrentAnimation;
    }
}
