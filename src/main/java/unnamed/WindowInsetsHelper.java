package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Keeps a screen's content clear of the status and navigation bars: the system bar insets become the
 * root's padding, on top of the padding the layout gives.
 */
public final class WindowInsetsHelper {
    private WindowInsetsHelper() {
    }

    public static void applyInsets(ViewGroup root, Activity activity) {
        if (root == null || activity == null) {
            return;
        }
        final int left = root.getPaddingLeft();
        final int top = root.getPaddingTop();
        final int right = root.getPaddingRight();
        final int bottom = root.getPaddingBottom();
        root.setOnApplyWindowInsetsListener((v, insets) -> {
            v.setPadding(left + insets.getSystemWindowInsetLeft(), top + insets.getSystemWindowInsetTop(),
                    right + insets.getSystemWindowInsetRight(), bottom + insets.getSystemWindowInsetBottom());
            return insets;
        });
        root.requestApplyInsets();
    }
}
