/*
 * Calls ScrollCallback.onScrollIdle once each time a RecyclerView comes to rest after moving, and
 * never for an idle change that had no movement.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollStateListener extends OnRecyclerScrollListener {
    public final ScrollCallback callback;
    public boolean scrolling;

    public ScrollStateListener(ScrollCallback callback) {
        this.callback = callback;
        this.scrolling = false;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int state) {
        // A fling that scrolled dy=40 and then went idle fires once and clears the flag, so a
        // later idle event without movement fires nothing.
        if (state == RecyclerView.SCROLL_STATE_IDLE && this.scrolling) {
            this.scrolling = false;
            this.callback.onScrollIdle();
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Zero-distance callbacks do not count as movement.
        if (dx != 0 || dy != 0) {
            this.scrolling = true;
        }
    }
}
