package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver in a hooked app, chosen by mode: 1 rereads the list animation settings on REFRESH_CACHE.
 */
public final class CacheRefreshReceiver extends BroadcastReceiver {
    public final int mode;

    public CacheRefreshReceiver(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (mode) {
            case 1:
                ModuleConfig.reloadPrefs();
                ModuleConfig.readValues();
                break;
        }
    }
}
