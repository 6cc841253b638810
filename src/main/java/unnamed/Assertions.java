package unnamed;

import de.robv.android.xposed.callbacks.XC_LoadPackage;

/**
 * Hooks the status bar's network traffic view so that it shows the saved traffic colors. Skipped where
 * SystemUI has no such view.
 */
public final class Assertions {
    private Assertions() {
    }

    public static void hook(XC_LoadPackage.LoadPackageParam lpparam) {
        SystemUiHooks.hookAll(lpparam, "com.android.systemui.statusbar.policy.NetworkTraffic", "updateTrafficDrawable", 2);
    }
}
