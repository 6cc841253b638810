/*
 * Animator listener that keeps a PointHolder but overrides no callbacks, so every animator event
 * is a no-op here.
 */
package unnamed;

import android.animation.AnimatorListenerAdapter;

public final class ViewBoundsAnimatorListener extends AnimatorListenerAdapter {
     private PointHolder mViewBounds;
     
     public ViewBoundsAnimatorListener(PointHolder viewBounds) {
       this.mViewBounds = viewBounds;
     }
}
