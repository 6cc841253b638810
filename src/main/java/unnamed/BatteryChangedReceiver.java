/*
 * Receives battery broadcasts. For kind 0 it turns the level into a percentage, stores it in
 * BatteryBarHooks.pendingPercent and queues a bar width for it.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Kind 0 follows ACTION_BATTERY_CHANGED and sizes the bar to the level in percent.
 */
public final class BatteryChangedReceiver extends BroadcastReceiver {
    public final int kind;

    public BatteryChangedReceiver(int kind) {
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 0:
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                // A missing level reads as -1 and is dropped, and a scale of 0 or less is dropped
                // before it can reach the division.
                if (level < 0 || scale <= 0) {
                    return;
                }
                // Integer division truncates: level 37 at scale 50 gives 3700 / 50 = 74, and level
                // 1 at scale 3 gives 33.
                int percent = level * 100 / scale;
                BatteryBarHooks.pendingPercent = percent;
                BatteryBarHooks.queueBarWidth(percent);
                break;
        }
    }
}
