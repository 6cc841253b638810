package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/** A cached drawable, with its size in bytes and how it is released. */
public abstract class DrawableHolder {
    public final Drawable drawable;

    public DrawableHolder(Drawable drawable) {
        this.drawable = drawable;
    }

    public abstract Class getDrawableClass();

    public abstract int getByteSize();

    public abstract void recycle();

    /** A bitmap drawable's bitmap is uploaded before it is first drawn. */
    public void prepareDraw() {
        if (drawable instanceof BitmapDrawable) {
            ((BitmapDrawable) drawable).getBitmap().prepareToDraw();
        }
    }
}
