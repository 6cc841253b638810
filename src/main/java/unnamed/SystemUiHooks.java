package unnamed;

import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

/**
 * Hooks SystemUI's clock and battery meter so that they show the saved clock and battery settings.
 * A class that this SystemUI lacks is skipped.
 */
public final class SystemUiHooks {
    private SystemUiHooks() {
    }

    public static void hook(XC_LoadPackage.LoadPackageParam lpparam) {
        hookAll(lpparam, "com.android.systemui.statusbar.policy.Clock", "updateClock", 0);
        hookAll(lpparam, "com.android.systemui.battery.BatteryMeterView", "updateColors", 1);
    }

    static void hookAll(XC_LoadPackage.LoadPackageParam lpparam, String className, String method, int mode) {
        try {
            Class<?> cls = XposedHelpers.findClassIfExists(className, lpparam.classLoader);
            if (cls != null) XposedBridge.hookAllMethods(cls, method, new StatusBarViewHook(mode));
        } catch (Throwable t) { }
    }
}
