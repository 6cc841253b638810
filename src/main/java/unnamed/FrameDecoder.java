package unnamed;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/** Decodes GIF frames; its buffers come from the bitmap provider's pools. */
public final class FrameDecoder {
    public ByteBuffer rawData;
    public byte[] mainPixels;
    public int[] mainScratch;
    public byte[] block;
    public Object header;
    public Object frame;
    public Bitmap previousImage;
    public FrameBitmapProvider bitmapProvider;
}
