/*
 * Re-posts itself every 5000 ms on BatteryBarHooks.handler. While BatteryBarHooks.overlay is
 * non-null, it also queues a MessageTask(1) each time.
 */
package unnamed;

public final class PeriodicPoster implements Runnable {
    @Override
    public void run() {
        if (BatteryBarHooks.overlay != null) {
            BatteryBarHooks.handler.post(new MessageTask(1));
        }
        BatteryBarHooks.handler.postDelayed(this, 5000L);
    }

}
