package unnamed;

/** Shortly after the clock is shown: shows the overlay again above SystemUI and draws a frame. */
public final class ShowRunnable implements Runnable {
    public final AodClockController controller;

    public ShowRunnable(AodClockController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (!controller.clockShown.get()) return;
        controller.clockView.showOverlay();
        controller.applySurfaceLayer();
        controller.clockView.drawFrame(System.currentTimeMillis());
    }
}
