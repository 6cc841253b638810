package unnamed;

import android.view.ViewGroup;

import de.robv.android.xposed.XC_MethodHook;

/**
 * Mode 7 follows a status bar view's onFinishInflate and puts the bar on it; mode 8 follows crDroid's own
 * battery bar updates and keeps this bar above it.
 */
public final class HookCallback extends XC_MethodHook {
    public final int mode;

    public HookCallback(int mode) {
        this.mode = mode;
    }

    @Override
    protected void afterHookedMethod(MethodHookParam param) throws Throwable {
        switch (mode) {
            case 7:
                BatteryBarHooks.container = (ViewGroup) param.thisObject;
                BatteryBarHooks.attachOverlay(BatteryBarHooks.container);
                break;
            case 8:
                if (BatteryBarHooks.overlay != null) {
                    BatteryBarHooks.overlay.bringToFront();
                }
                break;
        }
    }
}
