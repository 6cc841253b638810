/*
 * Abstract base for drawing with a transform. Each instance owns one Matrix, one static Matrix is
 * shared by all, and subclasses implement draw onto a Canvas.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;

public abstract class MatrixRenderer {
    /**
     * Shared by every subclass instance, so its contents do not survive interleaved use.
     */
    public static final Matrix sharedMatrix = new Matrix();
    public final Matrix matrix = new Matrix();

    public abstract void draw(Matrix matrix, ShadowPainter painter, int i, Canvas canvas);
}
