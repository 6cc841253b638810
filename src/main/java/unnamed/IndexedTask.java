package unnamed;

/**
 * Index 2 starts the watcher that reattaches the bar at growing delays.
 */
public final class IndexedTask implements Runnable {
    public final int index;

    public IndexedTask(int index) {
        this.index = index;
    }

    @Override
    public void run() {
        switch (index) {
            case 2:
                BatteryBarHooks.startCrControllerAttachWatcher();
                break;
        }
    }
}
