package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;

/** Argument checks and small compatibility lookups. */
public final class Preconditions {
    private Preconditions() {
    }

    public static void checkNotNull(String name, Object value) {
        if (value == null) {
            throw new NullPointerException(name + " must not be null");
        }
    }

    public static Drawable getDrawable(Context context, int resId) {
        return context.getDrawable(resId);
    }

    /** Per-app locales are handled by the platform from Android 13. */
    public static boolean isPerAppLocaleSupported() {
        return Build.VERSION.SDK_INT >= 33;
    }
}
