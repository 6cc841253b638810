package unnamed;

import de.robv.android.xposed.callbacks.XC_LoadPackage;

import pelbedex.gnanesh.auraofgnanesh.xposed.modules.SurfaceAnimations.PulseMainHook;

/**
 * One Runnable class for tasks of several owners, chosen by mode.
 */
public final class ActivityTaskRunnable implements Runnable {
    public final Object owner;
    public final int mode;
    public final Object arg;

    public ActivityTaskRunnable(Object owner, int mode, Object arg) {
        this.owner = owner;
        this.mode = mode;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 7:
                PulseMainHook.runWaitForStorage((PulseMainHook) owner, (XC_LoadPackage.LoadPackageParam) arg);
                return;
        }
    }
}
