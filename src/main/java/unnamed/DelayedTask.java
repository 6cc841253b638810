package unnamed;

/** A task run later for its target, chosen by mode. */
public final class DelayedTask implements Runnable {
    public final int mode;
    public final Object target;

    public DelayedTask(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void run() {
        switch (mode) {
            case 9:
                ExposedDropdownMenuProvider.runAfterEditTextChanged((ExposedDropdownMenuProvider) target);
                break;
        }
    }
}
