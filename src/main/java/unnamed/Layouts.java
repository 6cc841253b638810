/*
 * Places a view by setting its four edges directly, without running measure or layout.
 */
package unnamed;

import android.view.View;

/** Layout helpers for views. */
public final class Layouts {
    public static void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        view.setLeft(left);
        view.setTop(top);
        view.setRight(right);
        view.setBottom(bottom);
    }
}
