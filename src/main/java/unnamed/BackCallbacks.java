/*
 * Static helpers for OnBackInvokedDispatcher. registerBackCallback wraps the caller's callback in
 * a BackCallbackAdapter, registers it through BackDispatcherCompat and returns the wrapper. The
 * caller must pass that wrapper back to unregisterBackCallback, which converts it with toCallback.
 */
package unnamed;

import android.app.Activity;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.util.Objects;

public abstract class BackCallbacks {

    public static OnBackInvokedDispatcher getBackDispatcher(Activity activity) {
        return activity.getOnBackInvokedDispatcher();
    }

    public static OnBackInvokedCallback registerBackCallback(Object dispatcherObj, BackCallback callback) {
        // A null callback throws here, before anything is registered.
        Objects.requireNonNull(callback);
        OnBackInvokedCallback proxy = new BackCallbackAdapter(0, callback);
        BackDispatcherCompat.registerCallback((OnBackInvokedDispatcher) dispatcherObj, proxy);
        return proxy;
    }

    public static void unregisterBackCallback(Object dispatcherObj, Object callbackObj) {
        OnBackInvokedCallback raw = BackDispatcherCompat.toCallback(callbackObj);
        ((OnBackInvokedDispatcher) dispatcherObj).unregisterOnBackInvokedCallback(raw);
    }
}
