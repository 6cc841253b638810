/*
 * Fixes the type mask, interpolator and duration at construction, and lets only the progress
 * fraction change afterwards through setFraction.
 */
package unnamed;

import android.view.animation.Interpolator;

/** An insets animation tracked by the app before Android 11. */
public final class CompatInsetsAnimation extends InsetsAnimationImpl {
    public final int typeMask;
    public final Interpolator interpolator;
    public final long durationMillis;
    public float fraction;

    public CompatInsetsAnimation(int typeMask, Interpolator interpolator, long durationMillis) {
        this.typeMask = typeMask;
        this.interpolator = interpolator;
        this.durationMillis = durationMillis;
    }

    @Override
    public void setFraction(float fraction) {
        // Stores the fraction as given; the interpolator is not applied here.
        this.fraction = fraction;
    }
}
