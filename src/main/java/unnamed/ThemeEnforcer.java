/*
 * Fails fast when a view is built in a context whose theme is not AppCompat.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;

import pelbedex.gnanesh.auraofgnanesh.R;

/** Checks that a context has an AppCompat theme. */
public final class ThemeEnforcer {
    public static void ensure(Context context) {
        TypedArray a = context.obtainStyledAttributes(R.styleable.AppCompatTheme);
        try {
            // windowActionBar serves as the marker: every AppCompat theme defines it, so if it is
            // absent the theme is not AppCompat.
            if (!a.hasValue(R.styleable.AppCompatTheme_windowActionBar)) {
                throw new IllegalStateException("You need to use a Theme.AppCompat theme (or descendant) with this view.");
            }
        } finally {
            a.recycle();
        }
    }
}
