package unnamed;

/** Raises the overlay's surface again and redraws it, in case SystemUI covered it meanwhile. */
public final class RetryShowRunnable implements Runnable {
    public final AodClockOverlay overlay;

    public RetryShowRunnable(AodClockOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void run() {
        overlay.applyLayer();
        overlay.drawFrame(System.currentTimeMillis());
    }
}
