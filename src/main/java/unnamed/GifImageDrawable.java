/*
 * Paints the first frame held by its GifState's frame loader, scaled to the drawable's bounds
 * through one paint whose alpha and colour filter callers can set.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/** Draws the current frame of an animated GIF. */
public final class GifImageDrawable extends Drawable {
    public final GifState state;
    /**
     * FILTER_BITMAP_FLAG smooths the frame when the bounds differ from its pixel size.
     */
    public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public boolean recycled;
    public boolean running;

    public GifImageDrawable(GifState state) {
        this.state = state;
    }

    public void stop() {
        running = false;
    }

    @Override
    public void draw(Canvas canvas) {
        // The loader's firstFrame is read afresh on every draw; nothing is drawn once recycled is
        // set or while the loader has no frame.
        Bitmap frame = state.frameLoader.firstFrame;
        if (!recycled && frame != null) {
            canvas.drawBitmap(frame, null, getBounds(), paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }
}
