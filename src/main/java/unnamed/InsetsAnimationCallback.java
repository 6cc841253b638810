/*
 * Adapts platform window-insets animation callbacks to a host that holds a view. onPrepare records
 * the view's screen Y before the insets change. onStart translates the view back by the distance
 * it moved, and onEnd resets the translation and drops that animation's state. onProgress copies
 * each running animation's fraction into a cached compat state and gives the host a read-only list
 * of them. DISPATCH_MODE_STOP keeps these callbacks from being dispatched on to child views.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class InsetsAnimationCallback extends WindowInsetsAnimation.Callback {
    public final InsetsAnimationTarget host;
    /**
     * One compat state per platform animation, created on first use and removed in onEnd.
     */
    public final HashMap animationStates = new HashMap<>();
    /**
     * Reused across onProgress calls. animationList is its unmodifiable view, so the host sees
     * each refill without a new list per frame.
     */
    public ArrayList runningAnimations;
    public List animationList;

    public InsetsAnimationCallback(InsetsAnimationTarget host) {
        super(DISPATCH_MODE_STOP);
        this.host = host;
    }

    public final InsetsAnimationCompat getOrCreateState(WindowInsetsAnimation animation) {
        InsetsAnimationCompat state = (InsetsAnimationCompat)this.animationStates.get(animation);

        if (state == null) {
            state = new InsetsAnimationCompat(0, null, 0);

            // impl is set only on API 30 and up, the levels where WindowInsetsAnimation exists.
            if (Build.VERSION.SDK_INT >= 30) {
                state.impl = new PlatformInsetsAnimation(animation);
            }

            this.animationStates.put(animation, state);
        }

        return state;
    }

    @Override
    public WindowInsets onProgress(WindowInsets insets, List runningAnimations) {
        if (this.runningAnimations == null) {
            this.runningAnimations = new ArrayList(runningAnimations.size());
            this.animationList = Collections.unmodifiableList(this.runningAnimations);
        } else {
            this.runningAnimations.clear();
        }

        // Walks from the end, so the host's list is in the reverse of the platform's order.
        int i = runningAnimations.size() - 1;
        while (i >= 0) {
            WindowInsetsAnimation animation = (WindowInsetsAnimation) runningAnimations.get(i);
            InsetsAnimationCompat state = getOrCreateState(animation);
            float fraction = animation.getFraction();
            state.impl.setFraction(fraction);
            this.runningAnimations.add(state);
            i--;
        }

        WindowInsetsWrapper compatInsets = WindowInsetsWrapper.wrap(null, insets);
        this.host.onProgress(compatInsets, this.animationList);
        // Returns the platform insets unwrapped from the wrapper passed to the host.
        return compatInsets.unwrap();
    }

    @Override
    public void onPrepare(WindowInsetsAnimation animation) {
        getOrCreateState(animation);
        InsetsAnimationTarget host = this.host;
        View view = host.view;
        int[] location = host.location;
        view.getLocationOnScreen(location);
        // Screen Y before the layout change, compared against the new position in onStart.
        host.startY = location[1];
    }

    @Override
    public WindowInsetsAnimation.Bounds onStart(WindowInsetsAnimation animation, WindowInsetsAnimation.Bounds bounds) {
        WindowInsetsAnimation.Bounds bounds2;
        getOrCreateState(animation);
        InsetValues lowerBound = InsetValues.fromPlatform(bounds.getLowerBound());
        InsetValues upperBound = InsetValues.fromPlatform(bounds.getUpperBound());
        InsetsAnimationTarget host = this.host;
        View view = host.view;
        int[] location = host.location;
        view.getLocationOnScreen(location);
        // Example: startY 800 and a new Y of 500 give an offset of 300, which puts the view back
        // where it started.
        host.offset = host.startY - location[1];
        view.setTranslationY(host.offset);
        // Bounds pass through unchanged, converted to compat values and back.
        bounds2 = ImmersiveWindowHelper.createBounds(lowerBound.toPlatform(), upperBound.toPlatform());
        return bounds2;
    }

    @Override
    public void onEnd(WindowInsetsAnimation animation) {
        getOrCreateState(animation);
        // Resetting the translation and removing the state keeps finished animations out of the
        // map.
        this.host.view.setTranslationY(0);
        this.animationStates.remove(animation);
    }
}
