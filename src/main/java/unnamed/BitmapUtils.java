/*
 * Draws a source bitmap onto a target through a matrix, using one shared paint with dithering and
 * bitmap filtering.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/** Drawing one bitmap into another. */
public final class BitmapUtils {
    public static final Paint DEFAULT_PAINT = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);

    private BitmapUtils() {
    }

    public static void applyMatrix(Bitmap source, Bitmap target, Matrix matrix) {
        Canvas canvas = new Canvas(target);
        canvas.drawBitmap(source, matrix, DEFAULT_PAINT);
        // Detaching the target means the short-lived canvas no longer holds a reference to it.
        canvas.setBitmap(null);
    }
}
