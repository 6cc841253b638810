package unnamed;

import android.graphics.Bitmap;

/** One decoded GIF frame and when to show it. */
public final class FrameTarget {
    public final int index;
    public final long targetTime;
    public Bitmap resource;

    public FrameTarget(int index, long targetTime) {
        this.index = index;
        this.targetTime = targetTime;
    }
}
