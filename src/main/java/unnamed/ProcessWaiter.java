package unnamed;

/**
 * Waits for a process to exit; result stays null until it has, then holds its exit code.
 */
public final class ProcessWaiter extends Thread {
    public final Process process;
    public volatile Integer result;

    public ProcessWaiter(Process process) {
        this.process = process;
    }

    @Override
    public final void run() {
        try {
            result = process.waitFor();
        } catch (InterruptedException e) {
            // The caller gave up waiting
        }
    }
}
