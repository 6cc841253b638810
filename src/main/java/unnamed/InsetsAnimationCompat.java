/*
 * Picks an insets animation implementation by platform level: from API 30 it wraps a platform
 * animation from ImmersiveWindowHelper, below that a CompatInsetsAnimation with the same type
 * mask, interpolator and duration.
 */
package unnamed;

import android.os.Build;
import android.view.animation.DecelerateInterpolator;

public final class InsetsAnimationCompat {
    public InsetsAnimationImpl impl;

    public InsetsAnimationCompat(int typeMask, DecelerateInterpolator interpolator, long durationMillis) {
        if (Build.VERSION.SDK_INT >= 30) {
            this.impl = new PlatformInsetsAnimation(ImmersiveWindowHelper.createAnimation(typeMask, interpolator, durationMillis));
        } else {
            this.impl = new CompatInsetsAnimation(typeMask, interpolator, durationMillis);
        }
    }
}
