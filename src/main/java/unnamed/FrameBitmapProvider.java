package unnamed;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/** The pools a GIF decoder takes its bitmaps and arrays from. */
public final class FrameBitmapProvider {
    public BitmapPool bitmapPool;
    public ArrayBufferPool arrayPool;
}
