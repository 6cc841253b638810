package pelbedex.gnanesh.auraofgnanesh.xposed.modules.ScreenAnimation;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.SystemProperties;
import android.view.Display;

import de.robv.android.xposed.IXposedHookLoadPackage;
import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

/**
 * System-server entry (package "android") for the screen-off animation. It reads the
 * persist.sys.aura.anim.* properties that ScreenOffAnimationActivity saves, so a change takes
 * effect after the reboot that screen asks for. It starts NativeAnimationLogger's screen-state
 * hooks and, while the animation is enabled, lets CustomElectronBeam draw ColorFade's screen-off
 * frames over the saved duration.
 */
public class ScreenAnimationHook implements IXposedHookLoadPackage {
    static int sSpeedMs = 400;
    static CustomElectronBeam sBeam;

    @Override
    public final void handleLoadPackage(XC_LoadPackage.LoadPackageParam lpparam) {
        if (!"android".equals(lpparam.packageName)) {
            return;
        }
        ScreenAnimationConfig.setForceAnimation(SystemProperties.getBoolean("persist.sys.aura.anim.enabled", true));
        ScreenAnimationConfig.setCurrentAnimation(screenOffAnimation(SystemProperties.getInt("persist.sys.aura.anim.id", 0)));
        sSpeedMs = SystemProperties.getInt("persist.sys.aura.anim.speed", 400);

        NativeAnimationLogger.init(lpparam.classLoader);
        hookScreenOff(lpparam.classLoader);
    }

    /**
     * Maps the screen's 20 animation ids (ScreenOffAnimationActivity.animationNames) to the three
     * screen-off animations, by how each one's preview ends.
     */
    static int screenOffAnimation(int animationId) {
        switch (animationId) {
            case 1: case 4: case 8: case 14: case 16: case 18: case 19: // the picture shrinks
                return ScreenAnimationConfig.SCREEN_OFF_SCALE;
            case 10: case 11: case 12: case 13: case 15: case 17: // the picture slides or grows away, fading
                return ScreenAnimationConfig.SCREEN_OFF_FADE;
            default: // 0, 2, 3, 5, 6, 7, 9: the picture collapses to a line
                return ScreenAnimationConfig.SCREEN_OFF_CRT;
        }
    }

    private static void hookScreenOff(ClassLoader cl) {
        // Each group has its own try, so a class missing on a given build leaves only that group out.
        try {
            Class<?> dpcClass = XposedHelpers.findClass("com.android.server.display.DisplayPowerController", cl);
            XposedBridge.hookAllMethods(dpcClass, "animateScreenStateChange", new XC_MethodHook() {
                @Override
                public void beforeHookedMethod(MethodHookParam param) throws Throwable {
                    if (CustomElectronBeam.shouldForceAnimation() && (int) param.args[0] == Display.STATE_OFF) {
                        ((ValueAnimator) XposedHelpers.getObjectField(param.thisObject, "mColorFadeOffAnimator")).setDuration(sSpeedMs);
                    }
                }
            });
        } catch (Throwable t) {
        }

        try {
            Class<?> cfClass = XposedHelpers.findClass("com.android.server.display.ColorFade", cl);
            // Screen-on asks ColorFade for MODE_WARM_UP; that path is left to ColorFade.
            XposedHelpers.findAndHookMethod(cfClass, "prepare", Context.class, int.class, new XC_MethodHook() {
                @Override
                public void beforeHookedMethod(MethodHookParam param) throws Throwable {
                    if (CustomElectronBeam.shouldForceAnimation() && (int) param.args[1] != ScreenAnimationConfig.MODE_WARM_UP) {
                        Context context = (Context) param.args[0];
                        sBeam = new CustomElectronBeam((int) XposedHelpers.getObjectField(param.thisObject, "mDisplayId"), context);
                        param.setResult(sBeam.prepare(context, ScreenAnimationConfig.getAnimationMode(1)));
                    }
                }
            });
            XposedHelpers.findAndHookMethod(cfClass, "draw", float.class, new XC_MethodHook() {
                @Override
                public void beforeHookedMethod(MethodHookParam param) throws Throwable {
                    if (sBeam != null) {
                        param.setResult(sBeam.draw((float) param.args[0]));
                    }
                }
            });
            XposedHelpers.findAndHookMethod(cfClass, "dismiss", new XC_MethodHook() {
                @Override
                public void beforeHookedMethod(MethodHookParam param) throws Throwable {
                    if (sBeam != null) {
                        sBeam.dismiss();
                        sBeam.destroy();
                        sBeam = null;
                    }
                }
            });
        } catch (Throwable t) {
        }
    }
}
