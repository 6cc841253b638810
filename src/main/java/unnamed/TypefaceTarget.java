package unnamed;

import android.graphics.Typeface;

/** Takes a loaded typeface; applyTypeface returns true when a refresh is needed. */
public interface TypefaceTarget {
    boolean applyTypeface(Typeface typeface);

    void refresh(boolean flag);
}
