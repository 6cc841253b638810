/*
 * Wraps a drawable and branches on variant: variant 0 treats it as a GifImageDrawable and reaches
 * into its frame loader and decoder, while other variants use the plain drawable.
 * getDrawableClass, getByteSize, prepareDraw and recycle all follow that switch. A variant 0
 * instance must wrap a GifImageDrawable, or the casts in the last three throw ClassCastException.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public final class GifDrawableWrapper extends DrawableHolder {
    /**
     * Picks the branch in each override: 0 takes the GIF path and every other value takes the
     * default.
     */
    public final int variant;

    public GifDrawableWrapper(Drawable drawable, int variant) {
        super(drawable);
        this.variant = variant;
    }

    @Override // unnamed.DrawableHolder
    public final Class getDrawableClass() {
        switch (variant) {
            case 0 -> {
                // Reports the GIF class for variant 0, whatever the runtime class of the wrapped
                // drawable.
                return GifImageDrawable.class;
            }
            default -> {
                return this.drawable.getClass();
            }
        }
    }

    @Override // unnamed.DrawableHolder
    public final int getByteSize() {
        switch (variant) {
            case 0 -> {
                FrameLoader frameLoader = ((GifImageDrawable) this.drawable).state.frameLoader;
                FrameDecoder decoder = frameLoader.decoder;
                // The GIF size adds the raw data up to its limit, the pixel bytes, the int scratch
                // array at four bytes per int, and the first frame size. Example: limit 1000, 400
                // pixel bytes, 100 scratch ints and first frame 2000 give 400 + 1400 + 2000 =
                // 3800.
                int length = decoder.rawData.limit() + decoder.mainPixels.length;
                return decoder.mainScratch.length * 4 + length + frameLoader.firstFrameSize;
            }
            default -> {
                Drawable drawable = this.drawable;
                // Four bytes per intrinsic pixel, at least 1. Example: 10x20 gives 800, while an
                // intrinsic size of -1 by 5 gives -20 and so 1.
                return Math.max(1, drawable.getIntrinsicHeight() * drawable.getIntrinsicWidth() * 4);
            }
        }
    }

    @Override // unnamed.DrawableHolder
    public void prepareDraw() {
        switch (variant) {
            // Only the first frame bitmap is prepared for drawing.
            case 0 -> {
                ((GifImageDrawable) this.drawable).state.frameLoader.firstFrame.prepareToDraw();
            }
            default -> {
                super.prepareDraw();
            }
        }
    }

    @Override // unnamed.DrawableHolder
    public final void recycle() {
        switch (variant) {
            case 0 -> {
                GifImageDrawable gifDrawable = (GifImageDrawable) this.drawable;
                // Playback stops and the drawable is flagged recycled before its loader is
                // released.
                gifDrawable.stop();
                gifDrawable.recycled = true;
                FrameLoader frameLoader = gifDrawable.state.frameLoader;
                frameLoader.callbacks.clear();
                Bitmap bitmap = frameLoader.firstFrame;
                if (bitmap != null) {
                    // The first frame goes back to the bitmap pool, and the field is nulled so a
                    // second recycle skips it.
                    frameLoader.bitmapPool.put(bitmap);
                    frameLoader.firstFrame = null;
                }
                frameLoader.running = false;
                FrameTarget currentTarget = frameLoader.currentFrame;
                // Each of the three frame targets is cleared through the request manager and
                // nulled; null targets are skipped.
                if (currentTarget != null) {
                    frameLoader.requestManager.clear(currentTarget);
                    frameLoader.currentFrame = null;
                }
                FrameTarget nextTarget = frameLoader.nextFrame;
                if (nextTarget != null) {
                    frameLoader.requestManager.clear(nextTarget);
                    frameLoader.nextFrame = null;
                }
                FrameTarget pendingTarget = frameLoader.pendingFrame;
                if (pendingTarget != null) {
                    frameLoader.requestManager.clear(pendingTarget);
                    frameLoader.pendingFrame = null;
                }
                FrameDecoder decoder = frameLoader.decoder;
                FrameBitmapProvider bitmapProvider = decoder.bitmapProvider;
                decoder.header = null;
                // Decoder arrays are handed back only when the provider has an array pool;
                // otherwise they are just dropped.
                byte[] pixels = decoder.mainPixels;
                if (pixels != null) {
                    ArrayBufferPool arrayPool = bitmapProvider.arrayPool;
                    if (arrayPool != null) {
                        arrayPool.put(pixels);
                    }
                }
                int[] scratch = decoder.mainScratch;
                if (scratch != null) {
                    ArrayBufferPool arrayPool2 = bitmapProvider.arrayPool;
                    if (arrayPool2 != null) {
                        arrayPool2.put(scratch);
                    }
                }
                Bitmap previous = decoder.previousImage;
                if (previous != null) {
                    bitmapProvider.bitmapPool.put(previous);
                }
                // previousImage, rawData and frame are nulled whether or not anything was pooled.
                decoder.previousImage = null;
                decoder.rawData = null;
                decoder.frame = null;
                byte[] block = decoder.block;
                if (block != null) {
                    ArrayBufferPool arrayPool3 = bitmapProvider.arrayPool;
                    if (arrayPool3 != null) {
                        arrayPool3.put(block);
                    }
                }
                // The loader is marked cleared only after all its resources have been released.
                frameLoader.cleared = true;
                return;
            }
            default -> {
                // Other variants release nothing here.
                return;
            }
        }
    }
}
