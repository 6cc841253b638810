package unnamed;

/**
 * Waits for the process to end; result is its exit code, or null while it still runs. The output
 * is left in the process's streams for the caller to read.
 */
public final class ProcessReaderThread extends Thread {
    public final Process process;
    public volatile Integer result;

    public ProcessReaderThread(Process process) {
        this.process = process;
    }

    @Override
    public final void run() {
        try {
            result = process.waitFor();
        } catch (InterruptedException e) {
            e.getMessage();
        }
    }
}
