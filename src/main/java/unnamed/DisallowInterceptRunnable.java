/*
 * Asks the parent of the owner's target view to stop intercepting touch events, and does nothing
 * when the view has no parent.
 */
package unnamed;

import android.view.ViewParent;

public final class DisallowInterceptRunnable implements Runnable {
    public final TouchHandler owner;

    public DisallowInterceptRunnable(TouchHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ViewParent parent = owner.targetView.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }
}
