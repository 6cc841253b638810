package unnamed;

import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;

import java.util.concurrent.CountDownLatch;

/**
 * On the main thread: adds an empty, untouchable 1x1 view to the window manager, whose view root
 * gives the overlay's surface a parent, then releases the waiting thread.
 */
public final class InitRunnable implements Runnable {
    public final AodClockOverlay overlay;
    public final CountDownLatch latch;

    public InitRunnable(AodClockOverlay overlay, CountDownLatch latch) {
        this.overlay = overlay;
        this.latch = latch;
    }

    @Override
    public void run() {
        try {
            View view = new View(overlay.context);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(1, 1,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSLUCENT);
            overlay.windowManager.addView(view, lp);
            overlay.rootView = view;
        } catch (Throwable ignored) {
        } finally {
            latch.countDown();
        }
    }
}
