/*
 * Holds the platform insets and hands the same object to a WindowInsetsWrapperImpl, so both read
 * one instance. unwrap returns it unchanged.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

/** Wraps the platform's WindowInsets, with the overrides its builder set. */
public final class WindowInsetsWrapper {
    public final WindowInsets insets;
    public final WindowInsetsWrapperImpl impl = new WindowInsetsWrapperImpl();

    private WindowInsetsWrapper(WindowInsets insets) {
        this.insets = insets;
        impl.insets = insets;
    }

    public static WindowInsetsWrapper wrap(View view, WindowInsets insets) {
        return new WindowInsetsWrapper(insets);
    }

    public WindowInsets unwrap() {
        return insets;
    }

    /**
     * Reads straight from the platform insets, not from the impl's overridden or stable values.
     */
    public int getSystemWindowInsetTop() {
        return insets.getSystemWindowInsetTop();
    }
}
