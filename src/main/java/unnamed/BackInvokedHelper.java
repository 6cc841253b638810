/*
 * Shared singleton that wraps a BackCallback as a platform OnBackInvokedCallback and registers or
 * unregisters callbacks on an OnBackInvokedDispatcher.
 */
package unnamed;

import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public final class BackInvokedHelper {
   public static final BackInvokedHelper instance = new BackInvokedHelper();

   public final OnBackInvokedCallback createCallback(BackCallback callback) {
      return new BackCallbackAdapter(1, callback);
   }

   /**
    * Arguments arrive as Object and are cast here, so a dispatcher or callback of the wrong type
    * fails with ClassCastException.
    */
   public final void registerCallback(Object dispatcher, int priority, Object callback) {
      ((OnBackInvokedDispatcher) dispatcher).registerOnBackInvokedCallback(priority, (OnBackInvokedCallback) callback);
   }

   public final void unregisterCallback(Object dispatcher, Object callback) {
      ((OnBackInvokedDispatcher) dispatcher).unregisterOnBackInvokedCallback((OnBackInvokedCallback) callback);
   }
}
