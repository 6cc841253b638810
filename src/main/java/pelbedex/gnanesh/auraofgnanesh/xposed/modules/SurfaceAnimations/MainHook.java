/*
 * Works only inside SystemUI: it installs SurfaceControl hooks, then hooks
 * ActivityThread.handleBindApplication and Application.attach with helper hook objects that
 * receive this instance. initHooks prepares preference keys, creates the shared AOD clock
 * controller once and initializes it, moves its clock view to the default position unless a
 * preference turns the clock off, and then initializes the PulseAnimationEngine singleton. Each
 * hook install has its own try, so one failing does not block the other.
 */
package pelbedex.gnanesh.auraofgnanesh.xposed.modules.SurfaceAnimations;

import android.app.Application;
import android.content.Context;

import de.robv.android.xposed.IXposedHookLoadPackage;
import de.robv.android.xposed.XposedHelpers;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import unnamed.BindApplicationHook;
import unnamed.ModuleHook;
import unnamed.AodClockController;
import unnamed.PreferenceKeys;
import unnamed.SurfaceControlHooks;

/**
 * Hooks SystemUI startup to initialize the AOD clock and the pulse animation engine.
 */
public class MainHook implements IXposedHookLoadPackage {

    /**
     * Static and created lazily, so repeat initHooks calls reuse one controller but still rerun
     * its init.
     */
    public static AodClockController clockController = null;

    @Override
    public final void handleLoadPackage(XC_LoadPackage.LoadPackageParam lpparam) {
        if (!"com.android.systemui".equals(lpparam.packageName)) return;
        SurfaceControlHooks.handleLoadPackage(lpparam);
        try {
            XposedHelpers.findAndHookMethod(
                XposedHelpers.findClass("android.app.ActivityThread", lpparam.classLoader),
                "handleBindApplication",
                "android.app.ActivityThread$AppBindData",
                new BindApplicationHook(this, lpparam, 0)
            );
        } catch (Throwable t) {
        }
        try {
            XposedHelpers.findAndHookMethod(Application.class, "attach", Context.class, new ModuleHook(1, this));
        } catch (Throwable t) {
        }
    }

    public static void initHooks(MainHook instance, Context context, ClassLoader classLoader) {
        try {
            PreferenceKeys.init(classLoader);
            if (clockController == null) {
                clockController = new AodClockController();
            }
            clockController.init(context, classLoader);
            Context controllerContext = clockController.context;
            // If the controller has no context the clock is still positioned; otherwise it is
            // skipped only when DISABLE_AOD_CLOCK is true in the AOD_XPOSED preferences.
            if (controllerContext == null || !controllerContext.getSharedPreferences("AOD_XPOSED", Context.MODE_PRIVATE).getBoolean("DISABLE_AOD_CLOCK", false)) {
                try {
                    int defaultX = clockController.clockView.getDefaultX();
                    int defaultY = clockController.clockView.getDefaultY();
                    clockController.clockView.moveTo(defaultX, defaultY);
                    clockController.clockView.refresh();
                } catch (Throwable t) {
                }
            }
            // Still reached when the clock step throws, since that step catches on its own;
            // skipped when PreferenceKeys.init or the controller init throws.
            PulseAnimationEngine.getInstance().init(context, classLoader);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
