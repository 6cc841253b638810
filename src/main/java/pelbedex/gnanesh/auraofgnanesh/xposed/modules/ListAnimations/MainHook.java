/*
 * Adds entrance animations to list and scrolling views inside apps loaded through the Xposed
 * framework. handleLoadPackage skips system packages, tries to register a receiver for a
 * cache-refresh broadcast, starts a DelayedTask on its own thread and hooks Application.attach
 * with BindApplicationHook. hookViewAttachment installs ListAnimationHook callbacks on ListView
 * adapters and on views attaching to a window, each callback tagged with its own integer.
 * animateView reads the shared ModuleConfig values, maps the chosen mode and intensity onto an
 * AnimationSet built from translation, scale, fade and rotation pieces, and starts it on the view.
 * The static appContext field is state shared by these paths.
 */
package pelbedex.gnanesh.auraofgnanesh.xposed.modules.ListAnimations;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ListAdapter;
import android.widget.ListView;

import de.robv.android.xposed.IXposedHookLoadPackage;
import de.robv.android.xposed.XposedHelpers;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import java.util.Arrays;
import java.util.HashSet;

import unnamed.ListAnimationHook;
import unnamed.BindApplicationHook;
import unnamed.CacheRefreshReceiver;
import unnamed.DelayedTask;
import unnamed.ModuleConfig;

public class MainHook implements IXposedHookLoadPackage {

    static {
        // Runs once during class initialisation, before either native method can be called; if the
        // library cannot be loaded, the class fails to initialise.
        System.loadLibrary("listanim");
    }

    /**
     * Implemented in the native listanim library loaded above.
     */
    public native String stringFromJNI(Context context);

    public static native String detectFrida();

    // --- GLOBAL CONFIG ---
    public static Context appContext;
    /**
     * Exact package names that handleLoadPackage skips; the prefix checks for system UI and
     * framework packages are done separately there.
     */
    public static final HashSet<String> excludedPackages = new HashSet<>(Arrays.asList(
            "com.android.systemui", "android", "com.android.launcher3"
    ));

    // --- MAIN HOOK ---
    @Override
    public final void handleLoadPackage(XC_LoadPackage.LoadPackageParam lpparam)
    {
        String appPackageName = lpparam.packageName;
        // The prefixes include the trailing dot, so "com.android.systemui.plugin" and
        // "android.test" are skipped but a name like "androidx.demo" is not.
        if (excludedPackages.contains(appPackageName) || appPackageName.startsWith("com.android.systemui.") || appPackageName.startsWith("android.")) {
            return;
        }
        // Registration is done reflectively on appContext, and any exception is swallowed so a
        // failed registration does not stop the thread and hook set up below.
        try {
            IntentFilter filter = new IntentFilter();
            // Only broadcasts carrying exactly this action string reach the CacheRefreshReceiver.
            filter.addAction("pelbedex.gnanesh.auraofgnanesh.REFRESH_CACHE");
            XposedHelpers.callMethod(appContext, "registerReceiver",
                    new CacheRefreshReceiver(1), filter);
        } catch (Exception e) {
        }
        // DelayedTask runs on a new thread, so its work happens off the thread that calls
        // handleLoadPackage.
        new Thread(new DelayedTask(13, appPackageName)).start();

        // The hook fires for every Application.attach(Context) call in the process;
        // BindApplicationHook receives this instance and lpparam, the same pair that
        // hookViewAttachment takes.
        XposedHelpers.findAndHookMethod(
                Application.class, "attach",
                Context.class, new BindApplicationHook(this, lpparam, 1)
        );
    }

    // --- HOOK METHODS ---
    // Cache and setting initializers
    public static void initializeCacheAsync(String packageName) {
        try {
            // Any exception from reading the configuration is swallowed, so the caller never sees
            // a failure from here.
            ModuleConfig.readValues();
        }
        catch (Exception e) {
        }
    }
    // Animation service
    public static void animateView(MainHook mainhook, View view) {
        // Views the framework flags as holding transient state are left untouched so a new
        // animation does not disturb that state.
        if (view.hasTransientState())
            return;
        // Views with a transition name take part in shared-element transitions, so they are
        // skipped to keep this animation from competing with one.
        if (view.getTransitionName() != null)
            return;
        ViewParent viewparent = view.getParent();
        // The test matches any parent whose class name contains "Overlay" anywhere, for example
        // "android.view.ViewOverlay$OverlayViewGroup".
        if (viewparent != null && viewparent.getClass().getName().contains("Overlay"))
            return;
        if (appContext != null)
            appContext.getPackageName();
        // Preferences are reloaded and reread on every call, so a changed setting applies from the
        // next view that is animated.
        ModuleConfig.reloadPrefs();
        ModuleConfig.readValues();
        if (ModuleConfig.animationEnabled) {
            // Generic entrance: slide in from (translationX, translationY), scale and fade towards the end values
            float translationX = 0f, translationY = 0f;
            // Each start value equals its end value by default, so a case produces a translation,
            // scale or fade below only for the fields it changes.
            float scaleFrom = 1f, scaleTo = 1f;
            float alphaFrom = 1f, alphaTo = 1f;
            boolean bounceSlide = false;
            ModuleConfig.readValues();
            int animType = ModuleConfig.animationMode;
            ModuleConfig.readValues();
            int duration = ModuleConfig.animationDuration;
            ModuleConfig.readValues();
            // Maps the configured intensity linearly: 0 gives 0.5 and 1 gives 2.0; a setting of
            // 0.5 gives 0.5 + 0.75 = 1.25.
            float intensity = 0.5f + (ModuleConfig.animationIntensity * 1.5f);
            // Drops any animation still attached to the view before the new set is started on it.
            view.clearAnimation();

            // With false, each child keeps its own interpolator, so bounce interpolators on the
            // children survive; the duration set on the set also applies to its children.
            AnimationSet set = new AnimationSet(false);
            set.setDuration(duration);
            // Cases either set the generic fields, turned into animations after the switch, or add
            // pieces to set directly. Example: mode 0 at intensity 1.25 gives translationX -1.25,
            // so the view starts one and a quarter of its widths to the left, grows from 0.8 to 1
            // and fades in from 0.
            switch (animType) {
                case 0: translationX = -1.0f * intensity; scaleFrom = 0.8f; alphaFrom = 0f; break;
                case 1: translationX = 1.0f * intensity; scaleFrom = 0.8f; alphaFrom = 0f; break;
                case 2: translationY = -1.0f * intensity; scaleFrom = 0.8f; alphaFrom = 0f; break;
                case 3: translationY = 1.0f * intensity; scaleFrom = 0.8f; alphaFrom = 0f; break;
                case 4: translationX = -0.7f * intensity; translationY = -0.7f * intensity; scaleFrom = 0.7f; alphaFrom = 0f; break;
                case 5: translationX = 0.7f * intensity; translationY = -0.7f * intensity; scaleFrom = 0.7f; alphaFrom = 0f; break;
                case 6: translationX = -0.7f * intensity; translationY = 0.7f * intensity; scaleFrom = 0.7f; alphaFrom = 0f; break;
                case 7: translationX = 0.7f * intensity; translationY = 0.7f * intensity; scaleFrom = 0.7f; alphaFrom = 0f; break;
                case 8: translationX = -0.5f * intensity; bounceSlide = true; break;
                case 9: translationY = -0.5f * intensity; bounceSlide = true; break;
                case 10: alphaFrom = 1.0f - (0.5f * intensity); break;
                case 11: scaleFrom = 0.8f; alphaFrom = 1.0f - (0.5f * intensity); break;
                case 12: alphaFrom = 1.0f - (0.8f * intensity); break;
                case 13: scaleFrom = 0.5f; alphaFrom = 1.0f - (0.5f * intensity); break;
                case 14: alphaFrom = 1.0f - (0.7f * intensity); break;
                case 15: translationY = -0.2f * intensity; bounceSlide = true; alphaFrom = 0.2f; break;
                // Cases that add pieces directly leave the generic fields at their defaults, so
                // nothing more is added for them after the switch.
                case 16: rotate(set, 360f * intensity, duration); addFade(set, 1.0f - (0.5f * intensity), 1.0f, duration); break;
                case 17: translationX = -0.3f * intensity; alphaFrom = 0f; break;
                case 18: alphaFrom = 1.0f - (0.5f * intensity); break;
                case 19: scaleFrom = 0.7f; scaleTo = 1.1f; alphaFrom = 0f; break;
                case 20: scaleFrom = 0f; alphaFrom = 0f; break;
                case 21: scaleFrom = 1.0f + (0.5f * intensity); alphaFrom = 1.0f - (0.3f * intensity); break;
                case 22: addScale(set, 0f, 1.0f, 1.0f, 1.0f, duration); break;
                case 23: addScale(set, 1.0f, 1.0f, 0f, 1.0f, duration); break;
                case 24: scaleFrom = 0.3f; alphaFrom = 1.0f - (0.3f * intensity); break;
                case 25: scaleFrom = 0.6f; alphaFrom = 1.0f - (0.3f * intensity); break;
                case 26: {
                    // Grows from half size to 1.2 times about the view's centre, eased by
                    // BounceInterpolator.
                    Animation anim = new ScaleAnimation(0.5f, 1.2f, 0.5f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    anim.setInterpolator(new BounceInterpolator());
                    anim.setDuration(duration);
                    set.addAnimation(anim);
                    break;
                }
                case 27: translationX = -0.2f * intensity; translationY = -0.2f * intensity; scaleFrom = 0.3f; alphaFrom = 0f; break;
                case 28: rotate(set, intensity * 180f, duration); addScale(set, 0.7f, 1.0f, 0.7f, 1.0f, duration); break;
                case 29: scaleFrom = 0.5f; alphaFrom = 0.2f; break;
                case 30: translationY = 1.0f * intensity; bounceSlide = true; break;
                case 31: translationY = -1.0f * intensity; bounceSlide = true; break;
                case 32: translationX = -1.0f * intensity; bounceSlide = true; break;
                case 33: translationX = 1.0f * intensity; bounceSlide = true; break;
                case 34: translationY = -0.5f * intensity; bounceSlide = true; break;
                case 35: translationX = -0.3f * intensity; bounceSlide = true; break;
                case 36: translationY = -0.3f * intensity; bounceSlide = true; break;
                case 37: translationY = -0.8f * intensity; bounceSlide = true; break;
                case 38: translationX = -0.5f * intensity; translationY = -0.5f * intensity; bounceSlide = true; break;
                case 39: translationY = -0.5f * intensity; bounceSlide = true; alphaFrom = 0.2f; break;
                case 40: translationX = -0.2f * intensity; translationY = 0.1f * intensity; scaleFrom = 0.9f; alphaFrom = 0f; break;
                case 41: addScale(set, 1.0f, 0.0f, 1.0f, 1.0f, duration / 2); addFade(set, 1.0f, 0.5f + (0.3f * intensity), duration); break;
                case 42: translationX = 0.3f * intensity; translationY = 0.3f * intensity; scaleFrom = 0.5f; alphaFrom = 0f; break;
                case 43: translationY = -1.2f * intensity; bounceSlide = true; alphaFrom = 0.8f; break;
                case 44: translationY = 1.2f * intensity; bounceSlide = true; alphaFrom = 0.8f; break;
                case 45: translationX = -0.5f * intensity; alphaFrom = 0f; break;
                case 46: scaleFrom = 0.2f; alphaFrom = 0f; break;
                case 47: alphaFrom = 0f; break;
                case 48: translationX = -0.8f * intensity; scaleFrom = 0.9f; scaleTo = 1.1f; alphaFrom = 0f; break;
                case 49: translationX = -0.3f * intensity; translationY = 0.2f * intensity; scaleFrom = 0.8f; alphaFrom = 0.1f; break;
                case 50: rotate(set, 360f, duration); addScale(set, 0.6f, 1.1f, 0.6f, 1.1f, duration); break;
                case 51: bounce(set, intensity, duration); break;
                case 52: vibrate(set, duration); break;
                case 53: pulse(set, duration); break;
                case 54: rotate(set, 720f, duration); addFade(set, 0f, 1.0f, duration); break;
                // Lifts the view from its place to 0.3 × intensity of its height upward with a
                // bounce while it spins one full turn.
                case 55: addTranslation(set, 0f, 0f, 0f, -0.3f * intensity, duration, true); rotate(set, 360f, duration); break;
                case 56: {
                    // Spin around the top edge
                    Animation anim = new RotateAnimation(0f, 1080f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
                    anim.setDuration(duration);
                    set.addAnimation(anim);
                    break;
                }
                case 57: rotate(set, 360f, duration); break;
                case 58: addScale(set, 0.0f, 1.2f, 0.0f, 1.2f, duration); rotate(set, 360f, duration); break;
                case 59: addScale(set, 0.9f, 1.05f, 0.9f, 1.05f, duration); addFade(set, 0.8f, 1.0f, duration); rotate(set, 360f, duration); break;
                case 60: {
                    rotate(set, 720f, duration);
                    // Turns back one full turn about a pivot at 30% of the width and mid-height,
                    // starting a quarter of the duration after the set begins.
                    Animation counterSpin = new RotateAnimation(0f, -360f, Animation.RELATIVE_TO_SELF, 0.3f, Animation.RELATIVE_TO_SELF, 0.5f);
                    counterSpin.setDuration(duration);
                    counterSpin.setStartOffset(duration / 4);
                    set.addAnimation(counterSpin);
                    // Endless tiny scale jitter
                    float jitter = (float) ((intensity * -0.1 + 0.5) * 0.005f);
                    Animation shake = new ScaleAnimation(1.0f - jitter, 1.0f + jitter, 1.0f - jitter, 1.0f + jitter, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    shake.setDuration(10L);
                    shake.setRepeatCount(Animation.INFINITE);
                    shake.setRepeatMode(Animation.REVERSE);
                    set.addAnimation(shake);
                    break;
                }
                // Any mode outside 0 to 60, negative values included, gets this diagonal slide
                // with scale and fade.
                default:
                    translationX = -0.9f * intensity;
                    translationY = 0.4f * intensity;
                    scaleFrom = 0.7f;
                    alphaFrom = 0f;

            }

            // Translation always ends at the view's own position; for example, mode 19 adds no
            // translation, a scale from 0.7 to 1.1 and a fade from 0 to 1.
            if (!(translationX == 0f && translationY == 0f)) {
                addTranslation(set, translationX, 0f, translationY, 0f, duration, bounceSlide);
            }
            if (scaleFrom != scaleTo) {
                addScale(set, scaleFrom, scaleTo, scaleFrom, scaleTo, duration);
            }
            if (alphaFrom != alphaTo) {
                addFade(set, alphaFrom, alphaTo, duration);
            }
            // The set is started only when animation is enabled; otherwise the view is returned
            // without touching its current animation.
            view.startAnimation(set);
        }
    }
    // In-hook functions
    // Slides the view between the given self-relative offsets, optionally with a bounce at the end
    static private void addTranslation(AnimationSet animationSet, float xFrom, float xTo, float yFrom, float yTo, int duration, boolean bounce) {
        // RELATIVE_TO_SELF makes every value a fraction of the view's own width or height, so -1.0
        // on x means one full width to the left.
        Animation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, xFrom,
                Animation.RELATIVE_TO_SELF, xTo,
                Animation.RELATIVE_TO_SELF, yFrom,
                Animation.RELATIVE_TO_SELF, yTo
        );
        anim.setDuration(duration);
        if (bounce) {
            // Only the translation gets the bounce easing; other pieces in the same set keep their
            // default interpolator.
            anim.setInterpolator(new BounceInterpolator());
        }
        animationSet.addAnimation(anim);
    }

    public static void addFade(AnimationSet animationSet, float start, float end, int duration) {
        Animation anim = new AlphaAnimation(start, end);
        anim.setDuration(duration);
        animationSet.addAnimation(anim);
    }

    public static void addScale(AnimationSet animationSet, float xFrom, float xTo, float yFrom, float yTo, int duration) {
        // Pivot at 0.5, 0.5 of the view's own size scales about its centre.
        Animation anim = new ScaleAnimation(xFrom, xTo, yFrom, yTo, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(duration);
        animationSet.addAnimation(anim);
    }

    public static void rotate(AnimationSet animationSet, float degrees, int duration) {
        // Always starts at 0 degrees and turns about the view's centre; negative degrees turn the
        // other way.
        Animation anim = new RotateAnimation(0f, degrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(duration);
        animationSet.addAnimation(anim);
    }

    static private void bounce(AnimationSet animationSet, float intensity, int duration) {
        // Three full turns (1080 degrees) about the centre, eased by BounceInterpolator.
        Animation anim = new RotateAnimation(0f, 1080f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(duration);
        anim.setInterpolator(new BounceInterpolator());
        animationSet.addAnimation(anim);
    }

    static private void vibrate(AnimationSet animationSet, int duration) {
        Animation anim = new RotateAnimation(-3f, 3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(duration);
        // Two repeats in REVERSE mode play three passes: -3 to 3, back to -3, then to 3 degrees.
        anim.setRepeatCount(2);
        anim.setRepeatMode(Animation.REVERSE);
        animationSet.addAnimation(anim);
    }

    static private void pulse(AnimationSet animationSet, int duration) {
        // Likewise three passes about the centre: 0.95 to 1.05, back to 0.95, then to 1.05.
        Animation anim = new ScaleAnimation(0.95f, 1.05f, 0.95f, 1.05f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(duration / 2);
        anim.setRepeatCount(2);
        anim.setRepeatMode(Animation.REVERSE);
        animationSet.addAnimation(anim);
    }
    // Hooks
    public static void hookViewAttachment(MainHook mainhook, XC_LoadPackage.LoadPackageParam lpparam) {
        // Each hook sits in its own try block so one failing lookup does not stop the others from
        // being installed.
        try {
            // Hooks setAdapter on the framework ListView class, so it covers every ListView in the
            // process.
            XposedHelpers.findAndHookMethod(ListView.class, "setAdapter", ListAdapter.class, new ListAnimationHook(mainhook, 0));
        } catch (Throwable _t) {
        }
        try {
            // This named class is looked up in the app's class loader; when it does not exist the
            // hook throws and the catch block tries the generic RecyclerView instead.
            XposedHelpers.findAndHookMethod("org.oxycblt.auxio.home.fastscroll.FastScrollRecyclerView", lpparam.classLoader, "onChildAttachedToWindow", View.class, new ListAnimationHook(mainhook, 1));
        } catch (Throwable _t) {
            boolean recyclerHooked = false;
            try {
                // findClassIfExists returns null rather than throwing when the app's class loader
                // has no such class.
                Class<?> cls = XposedHelpers.findClassIfExists("androidx.recyclerview.widget.RecyclerView", lpparam.classLoader);

                if (cls != null ) {
                    XposedHelpers.findAndHookMethod(cls, "onChildAttachedToWindow", View.class, new ListAnimationHook(mainhook, 2));
                    recyclerHooked = true;
                }
            } catch (Throwable _t2) {
            }
            // Fall back to every ViewGroup when no RecyclerView could be hooked
            if (!recyclerHooked) {
                try {
                    // This fallback hooks ViewGroup.onAttachedToWindow under tag 3; the hook below
                    // is installed on the same method under tag 4 regardless of this path.
                    XposedHelpers.findAndHookMethod(ViewGroup.class, "onAttachedToWindow", new ListAnimationHook(mainhook, 3));
                } catch (Throwable _t3) {
                }
            }
        }
        try {
            // Installed in every package that gets this far, whether or not any of the hooks above
            // succeeded.
            XposedHelpers.findAndHookMethod(ViewGroup.class, "onAttachedToWindow", new ListAnimationHook(mainhook, 4));
        } catch (Throwable _t) {
        }
        // Two extra hooks are added only when the package name matches this exact string.
        if (lpparam.packageName.equals("com.mycompany.app.soulbrowser")) {
            try {
                // NestedScrollView is hooked only when the app bundles that class.
                Class<?> cls = XposedHelpers.findClassIfExists("androidx.core.widget.NestedScrollView", lpparam.classLoader);
                if (cls != null)
                    XposedHelpers.findAndHookMethod(cls, "onAttachedToWindow", new ListAnimationHook(mainhook, 5));
            }
            catch (Throwable _t) {
            }
            try {
                // Hooks a class from that app's own code by name; if it is missing the exception
                // is swallowed.
                XposedHelpers.findAndHookMethod("com.mycompany.app.view.MyScrollBar", lpparam.classLoader, "onAttachedToWindow", new ListAnimationHook(mainhook, 6));
            }
            catch (Throwable _t) {
            }
        }
    }
}
