package unnamed;

import android.view.View;

/** Handles touches on one view; DisallowInterceptRunnable reads the view. */
public class TouchHandler {
    public View targetView;
}
