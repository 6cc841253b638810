/*
 * Runnable that carries an Xposed package-load parameter and, when run, passes it to the hook
 * routine chosen by its index.
 */
package unnamed;

import de.robv.android.xposed.callbacks.XC_LoadPackage;

import pelbedex.gnanesh.auraofgnanesh.xposed.modules.StatusBarCustomizations.MainHook;

public final class PackageHookTask implements Runnable {
    public final int index;
    public final XC_LoadPackage.LoadPackageParam param;

    public PackageHookTask(XC_LoadPackage.LoadPackageParam param, int index) {
        this.index = index;
        this.param = param;
    }

    @Override
    public final void run() {
        switch (index) {
            case 0 -> BatteryBarHooks.attachOverlayIfReady(this.param);
            case 1 -> BatteryBarHooks.awaitStorageAndHook(this.param);
            case 2 -> SystemUiHooks.hook(this.param);
            // Every index other than 0, 1 or 2 runs MainHook.runDelayedHooks.
            default -> MainHook.runDelayedHooks(this.param);
        }
    }
}
