package unnamed;

import android.content.Context;
import android.content.IntentFilter;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedHelpers;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import pelbedex.gnanesh.auraofgnanesh.xposed.modules.ListAnimations.MainHook;

/**
 * Hook on an app's start, chosen by mode. 0 (after ActivityThread.handleBindApplication, owner a
 * SurfaceAnimations MainHook) sets up the AOD clock hooks in SystemUI. 1 (after Application.attach,
 * owner a ListAnimations MainHook) keeps the app's context, registers the REFRESH_CACHE receiver, loads
 * the settings and hooks the views.
 */
public final class BindApplicationHook extends XC_MethodHook {
    public final Object owner;
    public final XC_LoadPackage.LoadPackageParam lpparam;
    public final int mode;

    public BindApplicationHook(Object owner, XC_LoadPackage.LoadPackageParam lpparam, int mode) {
        this.owner = owner;
        this.lpparam = lpparam;
        this.mode = mode;
    }

    @Override
    protected void afterHookedMethod(MethodHookParam param) throws Throwable {
        switch (mode) {
            case 0:
                Context context = (Context) XposedHelpers.callStaticMethod(
                        XposedHelpers.findClass("android.app.ActivityThread", lpparam.classLoader), "currentApplication");
                if (context != null) {
                    pelbedex.gnanesh.auraofgnanesh.xposed.modules.SurfaceAnimations.MainHook.initHooks(
                            (pelbedex.gnanesh.auraofgnanesh.xposed.modules.SurfaceAnimations.MainHook) owner, context, lpparam.classLoader);
                }
                break;
            case 1:
                MainHook.appContext = (Context) param.args[0];
                PermissionCompat.registerReceiver(MainHook.appContext, new CacheRefreshReceiver(1),
                        new IntentFilter("pelbedex.gnanesh.auraofgnanesh.REFRESH_CACHE"));
                MainHook.initializeCacheAsync(lpparam.packageName);
                MainHook.hookViewAttachment((MainHook) owner, lpparam);
                break;
        }
    }
}
