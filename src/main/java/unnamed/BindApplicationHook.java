package unnamed;

import android.content.Context;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedHelpers;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

/** After ActivityThread.handleBindApplication, by mode: 0 sets up the AOD clock hooks in SystemUI. */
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
        }
    }
}
