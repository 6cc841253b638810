/*
 * Immutable pixel insets that convert to and from the platform Insets side by side. InsetsImpl
 * takes the per-side maximum of several of these to build system window insets.
 */
package unnamed;

import android.graphics.Insets;

/** Left, top, right and bottom insets in pixels. */
public final class InsetValues {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public InsetValues(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public static InsetValues fromPlatform(Insets insets) {
        return new InsetValues(insets.left, insets.top, insets.right, insets.bottom);
    }

    public Insets toPlatform() {
        return Insets.of(left, top, right, bottom);
    }
}
