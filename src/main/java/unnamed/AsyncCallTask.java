/*
 * Runs a computation and posts its result to the handler together with the callback. The result is
 * null if the computation threw.
 */
package unnamed;

import android.os.Handler;

public final class AsyncCallTask implements Runnable {
    public Handler handler;
    public Callback callback;
    public Computation task;

    @Override
    public void run() {
        Object result = null;
        try {
            // Any exception is swallowed, so the callback still gets a post, with a null result.
            result = task.call();
        } catch (Exception e) {
        }
        handler.post(new ResultMessage(callback, result));
    }
}
