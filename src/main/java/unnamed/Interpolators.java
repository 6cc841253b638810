/*
 * Holds one linear interpolator, whose output equals its input fraction, for shared use.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.view.animation.LinearInterpolator;

/** Shared interpolators. */
public final class Interpolators {
    public static final TimeInterpolator linear = new LinearInterpolator();
}
