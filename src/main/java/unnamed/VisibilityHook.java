package unnamed;

import android.view.View;

import de.robv.android.xposed.XC_MethodHook;

/**
 * Keeps the bar visible while it is enabled: a call that would hide the bar shows it instead.
 */
public final class VisibilityHook extends XC_MethodHook {
    @Override
    protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
        if (param.thisObject != BatteryBarHooks.overlay || (int) param.args[0] == View.VISIBLE) {
            return;
        }
        if (Boolean.parseBoolean(SettingsStore.getString("enable_battery_bar", "true"))) {
            param.args[0] = View.VISIBLE;
        }
    }
}
