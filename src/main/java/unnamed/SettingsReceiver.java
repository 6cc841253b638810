package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Settings broadcasts, by kind: 1 has the AOD clock overlay reload its config and redraw. */
public final class SettingsReceiver extends BroadcastReceiver {
    public final int kind;
    public final AodClockOverlay owner;

    public SettingsReceiver(int kind, AodClockOverlay owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 1:
                owner.loadConfig();
                owner.refresh();
                break;
        }
    }
}
