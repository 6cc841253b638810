/*
 * Shows its AnimatedBarView when an animation starts. On a normal end it drops the owner's
 * visibility animator and applies savedVisibility, while a cancel sets started so the following
 * onEnd skips that step.
 */
package unnamed;

import android.view.View;

public final class ViewAnimatorListener implements AnimationCallbacks
{
    public int savedVisibility;
    public final AnimatedBarView owner;
    public boolean started;

    public ViewAnimatorListener(final AnimatedBarView owner) {
        this.owner = owner;
        this.started = false;
    }

    @Override
    public final void onEnd() {
        // After onCancel, the owner keeps its current visibility and its visibilityAnimator
        // reference.
        if (this.started) {
            return;
        }
        final AnimatedBarView owner = this.owner;
        owner.visibilityAnimator = null;
        owner.setVisibility(this.savedVisibility);
    }

    @Override
    public final void onCancel(final View view) {
        this.started = true;
    }

    @Override
    public final void onStart() {
        this.owner.setVisibility(View.VISIBLE);
        this.started = false;
    }
}
