package unnamed;

import android.util.Log;

/**
 * The window-animation hook's logger.
 */
public final class ModuleLog {
    public static void log(String message) {
        Log.i("AuraOfGnanesh", message);
    }
}
