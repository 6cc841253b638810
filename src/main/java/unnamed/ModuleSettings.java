package unnamed;

import android.util.Log;

/**
 * The window-animation hook's logger.
 */
public final class ModuleSettings {
    public static void log(String message) {
        Log.i("AuraOfGnanesh", message);
    }
}
