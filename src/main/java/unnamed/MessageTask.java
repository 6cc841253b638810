package unnamed;

/**
 * Message 1 starts or stops the bar's gradient animation as the settings ask.
 */
public final class MessageTask implements Runnable {
    public final int what;

    public MessageTask(int what) {
        this.what = what;
    }

    @Override
    public void run() {
        switch (what) {
            case 1:
                BatteryBarHooks.checkAndRestartAnimation();
                break;
        }
    }
}
