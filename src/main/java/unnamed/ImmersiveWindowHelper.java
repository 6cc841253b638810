/*
 * Static factories that construct the platform WindowInsetsAnimation and its Bounds.
 * InsetsAnimationCompat calls createAnimation only on SDK 30 or higher, where these classes exist.
 * The private constructor blocks instances.
 */
package unnamed;

import android.graphics.Insets;
import android.view.WindowInsetsAnimation;
import android.view.animation.Interpolator;

/** Creates the platform's insets animation objects. */
public final class ImmersiveWindowHelper {
    private ImmersiveWindowHelper() {
    }

    public static WindowInsetsAnimation createAnimation(int typeMask, Interpolator interpolator, long durationMillis) {
        return new WindowInsetsAnimation(typeMask, interpolator, durationMillis);
    }

    public static WindowInsetsAnimation.Bounds createBounds(Insets lowerBound, Insets upperBound) {
        return new WindowInsetsAnimation.Bounds(lowerBound, upperBound);
    }
}
