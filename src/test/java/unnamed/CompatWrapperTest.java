/*
 * Checks under Robolectric that CompatWrapper.onApplyWindowInsets, given a CoordinatorLayout and
 * platform insets with a top system-window inset of 50, gets those insets to the Behavior of a
 * child that fits system windows. The behavior stores what it receives in a one-slot array, and
 * the test reads the top inset from that array afterwards.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.WindowInsetsCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CompatWrapperTest {
    @Test
    public void coordinatorPassesNewInsetsToFittingChildsBehavior() {
        Context context = RuntimeEnvironment.getApplication();
        CoordinatorLayout parent = new CoordinatorLayout(context);
        View child = new View(context);
        // CoordinatorLayout passes insets only to the behaviors of children that fit system
        // windows, so without this flag the behavior is never called and seen[0] stays null.
        child.setFitsSystemWindows(true);
        // A one-element array lets the anonymous behavior record a value, because a captured local
        // must be effectively final.
        WindowInsetsCompat[] seen = new WindowInsetsCompat[1];
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.MATCH_PARENT);
        params.setBehavior(new CoordinatorLayout.Behavior<View>() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(CoordinatorLayout layout, View view, WindowInsetsCompat insets) {
                seen[0] = insets;
                return insets;
            }
        });
        parent.addView(child, params);
        WindowInsets insets = new WindowInsets.Builder().setSystemWindowInsets(Insets.of(0, 50, 0, 0)).build();
        // The same layout is both the wrapper's constructor argument and the view whose insets are
        // applied.
        new CompatWrapper(0, parent).onApplyWindowInsets(parent, WindowInsetsWrapper.wrap(parent, insets));
        assertEquals(50, seen[0].getSystemWindowInsetTop());
    }
}
