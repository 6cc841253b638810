package unnamed;

/**
 * Runs a DelayedAction of an unknown mode: its value is taken as a battery percent.
 */
public final class FallbackTaskRunner {
    private FallbackTaskRunner() {
    }

    public static void run(int value) {
        BatteryBarHooks.queueBarWidth(value);
    }
}
