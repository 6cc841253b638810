package unnamed;

import android.app.AlertDialog;
import android.view.SurfaceHolder;

import de.robv.android.xposed.callbacks.XC_LoadPackage;

import pelbedex.gnanesh.auraofgnanesh.xposed.GestureSettingsActivity;
import pelbedex.gnanesh.auraofgnanesh.xposed.modules.SurfaceAnimations.PulseMainHook;

/**
 * Mode 3: GestureSettingsActivity's refresh worker (extra is its progress dialog). Mode 7:
 * PulseMainHook's wait for storage (extra is the package's LoadPackageParam). Mode 9:
 * OverlayAnimator's delayed check (extra is its leash). Mode 13: VideoWallpaperEngine's surface
 * creation (extra is the holder).
 */
public final class ActivityTaskRunnable implements Runnable {
    public final Object owner;
    public final int mode;
    public final Object extra;

    public ActivityTaskRunnable(Object owner, int mode, Object extra) {
        this.owner = owner;
        this.mode = mode;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 3:
                GestureSettingsActivity.onRunRefresh((GestureSettingsActivity) owner, (AlertDialog) extra);
                return;
            case 7:
                PulseMainHook.runWaitForStorage((PulseMainHook) owner, (XC_LoadPackage.LoadPackageParam) extra);
                return;
            case 9:
                OverlayAnimator.dispatchDelayedCheck((OverlayAnimator) owner, extra);
                return;
            case 13:
                VideoWallpaperEngine.runSurfaceCreatedWith((VideoWallpaperEngine) owner, (SurfaceHolder) extra);
                return;
        }
    }
}
