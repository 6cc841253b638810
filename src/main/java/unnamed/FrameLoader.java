package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.util.ArrayList;
import java.util.List;

/** Loads the frames of a GIF one after another. */
public final class FrameLoader {
    public FrameDecoder decoder;
    public BitmapPool bitmapPool;
    public FrameRequests requestManager;
    public final List callbacks = new ArrayList();
    public Bitmap firstFrame;
    public int firstFrameSize;
    public FrameTarget currentFrame;
    public FrameTarget nextFrame;
    public FrameTarget pendingFrame;
    public boolean running;
    public boolean cleared;

    /** Shows a frame that is ready, unless loading was cleared, and clears the frame it replaces. */
    public void onItemReady(FrameTarget frame) {
        if (cleared) {
            requestManager.clear(frame);
            return;
        }
        if (frame.resource != null) {
            FrameTarget previous = currentFrame;
            currentFrame = frame;
            if (previous != null) {
                requestManager.clear(previous);
            }
        }
        running = false;
    }
}
