/*
 * Broadcast receiver whose behavior is fixed by its mode at construction; any mode other than 2
 * ignores every broadcast.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Mode 2: REFRESH_CACHE in SystemUI reloads the window-animation settings.
 */
public final class RefreshReceiver extends BroadcastReceiver {
    public final int mode;

    public RefreshReceiver(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (mode) {
            case 2:
                ConfigHolder.reload();
                return;
        }
    }
}
