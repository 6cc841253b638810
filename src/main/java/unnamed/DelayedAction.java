/*
 * Runnable that carries one int and, when run, passes it to a BatteryBarHooks routine chosen by
 * mode 0, 1 or 2, or to FallbackTaskRunner for any other mode.
 */
package unnamed;

public final class DelayedAction implements Runnable {
    public final int mode;
    public final int value;

    public DelayedAction(int value, int mode) {
        this.mode = mode;
        this.value = value;
    }

    public final void run() {
        switch (mode) {
            case 0:
                BatteryBarHooks.queueBarWidth(value);
                break;
            case 1:
                BatteryBarHooks.applyBarWidth(value);
                break;
            case 2:
                BatteryBarHooks.retryAttach(value);
                break;
            default:
                FallbackTaskRunner.run(value);
                break;
        }

    }
}
