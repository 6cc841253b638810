package unnamed;

import android.view.View;

import java.util.List;

/** A view that moves with the window insets animations. */
public abstract class InsetsAnimationTarget {
    public View view;
    public int[] location = new int[2];
    public int startY;
    public int offset;

    public abstract void onProgress(WindowInsetsWrapper insets, List runningAnimations);
}
