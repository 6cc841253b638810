/*
 * Bundles one result with its callback so delivery can be queued as a Runnable and run later.
 */
package unnamed;

/** Hands a computed result to its callback. */
public final class ResultMessage implements Runnable {
    public final Callback callback;
    public final Object result;

    public ResultMessage(Callback callback, Object result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        callback.onResult(result);
    }
}
