package unnamed;

import android.graphics.Typeface;

/** Told when a typeface has loaded or failed to load. */
public abstract class TypefaceLoadCallback {
    public abstract void onLoadFailed(int reason);

    public abstract void onLoaded(Typeface typeface, boolean flag);
}
