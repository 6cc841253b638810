package unnamed;

public final class PollingTask implements Runnable
{
    public final AodClockController owner;

    public PollingTask(final AodClockController owner) {
        this.owner = owner;
    }

    /**
     * This reposts itself every second while the clock is shown and not inhibited. Once either
     * check fails or drawFrame throws, it stops and does not resume here.
     */
    @Override
    public void run() {
        if (owner.clockShown.get() && !owner.inhibited.get()) {
            try {
                owner.clockView.drawFrame(System.currentTimeMillis());
                owner.handler.postDelayed(this, 1000L);
            }
            catch (Throwable t) {
            }
        }
    }
}
