package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Redraws the bar at the start of each loop of the gradient animation.
 */
public final class LoopListener extends AnimatorListenerAdapter {
    @Override
    public void onAnimationRepeat(Animator animation) {
        if (BatteryBarHooks.overlay != null) {
            BatteryBarHooks.overlay.invalidate();
        }
    }
}
