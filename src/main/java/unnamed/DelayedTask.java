package unnamed;

/** A task posted for later, by kind. */
public final class DelayedTask implements Runnable {
    public final int kind;
    public final Object arg;

    public DelayedTask(int kind, Object arg) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                AodClockController.onTransition((AodClockController) arg);
                break;
        }
    }
}
