package unnamed;

import de.robv.android.xposed.XC_MethodHook;

/**
 * After a configuration change (rotation, density) the container is measured anew, so the bar is
 * shown again and resized at the last level.
 */
public final class ConfigurationHook extends XC_MethodHook {
    @Override
    protected void afterHookedMethod(MethodHookParam param) throws Throwable {
        if (BatteryBarHooks.overlay == null) {
            return;
        }
        BatteryBarHooks.lastWidth = 0;
        BatteryBarHooks.refreshOverlay();
        BatteryBarHooks.applyPendingWidth(BatteryBarHooks.pendingPercent >= 0 ? BatteryBarHooks.pendingPercent : 100);
    }
}
