package unnamed;

import android.os.Build;
import android.view.animation.DecelerateInterpolator;

public final class InterpolatorHolder {
    public InsetsAnimationImpl interpolator;

    public InterpolatorHolder(int mode, DecelerateInterpolator interpolator, long duration) {
        // API 30 and above wrap the platform insets animation. Older versions use the compat class
        // with the same arguments.
        if (Build.VERSION.SDK_INT >= 30) {
            this.interpolator = new PlatformInsetsAnimation(ImmersiveWindowHelper.createAnimation(mode, interpolator, duration));
        } else {
            this.interpolator = new CompatInsetsAnimation(mode, interpolator, duration);
        }
    }
}
