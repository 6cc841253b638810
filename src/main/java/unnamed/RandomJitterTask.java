/*
 * While the AOD clock is shown and not inhibited, moves it by a random offset on each axis and
 * reposts itself every 60 seconds on the owner's handler.
 */
package unnamed;

public final class RandomJitterTask implements Runnable {
    public final AodClockController owner;

    public RandomJitterTask(AodClockController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            if (!owner.clockShown.get() || owner.inhibited.get()) {
                // Stopping here ends the loop and clears hideScheduled.
                owner.hideScheduled = false;
                return;
            }

            // nextInt(13) gives 0 to 12, and subtracting 6 gives -6 to 6; for example, 0 becomes
            // -6 and 12 becomes 6.
            int offsetX = owner.random.nextInt(13) - 6;
            int offsetY = owner.random.nextInt(13) - 6;

            // The overlay is moved instead when setSurfacePosition returns false.
            if (!owner.setSurfacePosition(offsetX, offsetY)) {
                try {
                    owner.updateOverlayPosition(offsetX, offsetY);
                } catch (Throwable e) {
                }
            }

            owner.handler.postDelayed(this, 60000);
            owner.hideScheduled = true;
        } catch (Throwable error) {
        }
    }
}
