/*
 * Lets the platform back dispatcher call a BackCallback. mode is stored but never read, and the
 * callback's return value is discarded.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

/** Runs a BackCallback as the platform's OnBackInvokedCallback. */
public final class BackCallbackAdapter implements OnBackInvokedCallback {
    public final int mode;
    public final BackCallback callback;

    public BackCallbackAdapter(int mode, BackCallback callback) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public void onBackInvoked() {
        callback.invoke();
    }
}
