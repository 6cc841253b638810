/*
 * Waits for a preview animation to finish, then takes the snapshot image out of the root layout so
 * it no longer covers the screen.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import pelbedex.gnanesh.auraofgnanesh.xposed.ScreenOffAnimationActivity;

/** Takes the preview's snapshot overlay off the window when the preview animation ends. */
public final class PreviewAnimatorListener extends AnimatorListenerAdapter {
    public final ScreenOffAnimationActivity activity;
    public final FrameLayout rootLayout;
    public final ImageView overlay;
    public final int animationId;

    public PreviewAnimatorListener(ScreenOffAnimationActivity activity, FrameLayout rootLayout, ImageView overlay, int animationId) {
        this.activity = activity;
        this.rootLayout = rootLayout;
        this.overlay = overlay;
        this.animationId = animationId;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Animator also calls onAnimationEnd after onAnimationCancel, so a cancelled preview
        // removes the overlay too.
        rootLayout.removeView(overlay);
    }
}
