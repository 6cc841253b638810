package unnamed;

import java.util.List;

/** A view that moves with the window insets animations. */
public abstract class InsetsAnimationTarget {
    public Object view;
    public Object location = new int[2];
    public int startY;
    public int offset;

    public abstract void onProgress(WindowInsetsWrapper insets, List runningAnimations);
}
