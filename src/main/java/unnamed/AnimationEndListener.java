package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Keeps BatteryBarHooks.animating in step with the bar's gradient animation.
 */
public final class AnimationEndListener extends AnimatorListenerAdapter {
    @Override
    public void onAnimationStart(Animator animation) {
        BatteryBarHooks.animating = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        BatteryBarHooks.animating = false;
    }
}
