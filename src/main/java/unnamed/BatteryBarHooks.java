/*
 * Draws a battery level bar in the system UI process through Xposed hooks: a plain View overlay is
 * added to a status bar or shade container, and its width is set to a percentage of that
 * container's width. Hooks are installed only when external storage is mounted and a properties
 * file in Downloads enables the bar. They cover view inflation, battery controller methods,
 * configuration changes and View.setVisibility, and a battery broadcast receiver is registered
 * when the overlay is first created. The static container, overlay, lastWidth, pendingPercent and
 * animator fields are shared by every path, and deferred work is posted to a Handler on the main
 * looper. Colors come from SettingsStore as a solid color, a three-level color, or a gradient that
 * may be animated.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Properties;

public abstract class BatteryBarHooks {

    /**
     * Bound to the main looper, so every posted DelayedAction, animation start and watcher step
     * runs on the UI thread, where the overlay and container may be touched.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The view that hosts the bar; findAndAttachOverlay sets it, and attachOverlayIfReady and
     * retryAttach reuse it.
     */
    public static volatile ViewGroup container = null;
    /**
     * Created once by attachOverlay and then moved between containers rather than recreated, so
     * its receiver and layout listener are registered only once.
     */
    public static View overlay = null;
    /**
     * A value of -1 means no percent is known yet; the layout listener then falls back to 100,
     * which makes the bar full width.
     */
    public static int pendingPercent = -1;
    /**
     * Cached container width; 0 means not cached, so applyBarWidth reads container.getWidth()
     * instead. attachOverlay resets it to 0 whenever the overlay changes parent.
     */
    public static int lastWidth = 0;

    // Animation fields
    public static ValueAnimator animator = null;
    /**
     * Cleared by cancelAnimation; checkAndRestartAnimation reads it to decide whether to start or
     * stop the gradient animation.
     */
    public static boolean animating = false;

    /**
     * Watcher delays in milliseconds, 100 ms to 8 s; one DelayedAction is posted per entry.
     */
    public static final long[] delays = {100, 400, 1000, 2000, 4000, 6000, 8000};

    /**
     * Delegates straight to applyPendingWidth, so the width is never applied synchronously from
     * here.
     */
    public static void queueBarWidth(final int percent) {
        applyPendingWidth(percent);
    }

    /**
     * Reads every setting fresh on each call, so changes to position, mode or colors take effect
     * on the next battery update. Any failure is swallowed and leaves the bar as it was.
     */
    public static void applyBarWidth(final int percent) {
        try {
            try {
                boolean enabled = true;
                // The setting is stored as text; if parsing fails, the bar is treated as enabled.
                try { enabled = Boolean.parseBoolean(SettingsStore.getString("enable_battery_bar", String.valueOf(true))); } catch (Exception e) { enabled = true; }
                if (!enabled) { overlay.setVisibility(View.GONE); return; }
            } catch (Exception e) {}
            
            // The width cached by the layout listener takes precedence over the live width, which
            // can still be 0 before the first layout pass.
            int parentWidth = (lastWidth > 0) ? lastWidth : container.getWidth();
            // Unmeasured container: post DelayedAction(percent, 0) 500 ms later and leave the bar
            // unchanged for now.
            if (parentWidth <= 0) {
                handler.postDelayed(new DelayedAction(percent, 0), 500L);
                return;
            }
            
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) overlay.getLayoutParams();
            // Example: parentWidth 1080 and percent 42 give 1080 × 0.42 = 453.6, truncated to 453
            // px; percent 0 gives a zero-width bar.
            lp.width = (int) (parentWidth * (percent / 100.0f));
            // Gravity is set again on every update, so a change of bar_position moves an overlay
            // that already exists.
            if ("BOTTOM".equals(SettingsStore.getString("bar_position", "TOP"))) {
                lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            } else {
                lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            }
            overlay.setLayoutParams(lp);
            
            int barMode = SettingsStore.getInt("bar_mode", 0);
            int transparency = SettingsStore.getTransparency();
            if (barMode == 0) {
                overlay.setBackgroundColor(parseColorWithAlpha(SettingsStore.getString("solid_bar_color", "#33B5E5"), transparency));
            } else if (barMode == 1) {
                // Thresholds: 0–15 uses the low color, 16–40 the medium color, and 41 and above
                // the high color. Example: 40 is medium and 41 is high.
                if (percent <= 15) {
                    overlay.setBackgroundColor(parseColorWithAlpha(SettingsStore.getString("low_battery_color", "#FF0000"), transparency));
                } else if (percent <= 40) {
                    overlay.setBackgroundColor(parseColorWithAlpha(SettingsStore.getString("medium_battery_color", "#FFFF00"), transparency));
                } else {
                    overlay.setBackgroundColor(parseColorWithAlpha(SettingsStore.getString("high_battery_color", "#33B5E5"), transparency));
                }
            } else if (barMode == 2) {
                GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] {
                        parseColorWithAlpha(SettingsStore.getString("gradient_start_color", "#33B5E5"), transparency),
                        parseColorWithAlpha(SettingsStore.getString("gradient_middle_color", "#00FF00"), transparency),
                        parseColorWithAlpha(SettingsStore.getString("gradient_end_color", "#FF0000"), transparency)
                });
                gd.setCornerRadius(0f);
                gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                overlay.setBackground(gd);
                // The gradient drawable is replaced on every call, so any running animation is
                // cancelled and started again 50 ms later. Otherwise it would keep drawing colors
                // from before the update.
                int animationType = SettingsStore.getInt("gradient_animation_type", 0);
                if (animationType > 0) {
                    cancelAnimation();
                    handler.postDelayed(() -> startGradientAnimation(overlay, transparency), 50);
                }
            }
            overlay.invalidate();
        } catch (Throwable t) { }
    }

    public static void applyPendingWidth(final int percent) {
        if (overlay == null || container == null) return;
        handler.post(new DelayedAction(percent, 1));
    }

    /**
     * Example: alphaPercent 50 gives (0.5 × 255) = 127.5, truncated to alpha 127. Values of 100 or
     * more keep the alpha written in the hex string. An unparsable string returns the default blue
     * at full opacity, ignoring alphaPercent.
     */
    public static int parseColorWithAlpha(String hex, int alphaPercent) {
        try {
            int color = Color.parseColor(hex);
            if (alphaPercent < 100) {
                int alpha = (int)((alphaPercent / 100f) * 255f);
                return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
            }
            return color;
        } catch (Exception e) {
            return Color.parseColor("#33B5E5");
        }
    }

    /**
     * Settings are read again at start rather than passed in, so a posted start that runs after
     * the user has left gradient mode or turned animation off only cancels.
     */
    public static void startGradientAnimation(final View overlay, final int transparency) {
        try {
            cancelAnimation();
            int animationType = SettingsStore.getInt("gradient_animation_type", 0);
            if (animationType == 0) return;
            int barMode = SettingsStore.getInt("bar_mode", 0);
            if (barMode != 2) { cancelAnimation(); return; }
            int startColor = parseColorWithAlpha(SettingsStore.getString("gradient_start_color", "#33B5E5"), transparency);
            int middleColor = parseColorWithAlpha(SettingsStore.getString("gradient_middle_color", "#00FF00"), transparency);
            int endColor = parseColorWithAlpha(SettingsStore.getString("gradient_end_color", "#FF0000"), transparency);
            
            // Speed maps 0 to 8000 ms, 1 to 5000, 2 to 3000 and 3 to 1500; any other value keeps
            // the 5000 ms default.
            int speed = SettingsStore.getInt("gradient_animation_speed", 1);
            long durationMillis = 5000L;
            switch (speed) {
                case 0: durationMillis = 8000L; break;
                case 1: durationMillis = 5000L; break;
                case 2: durationMillis = 3000L; break;
                case 3: durationMillis = 1500L; break;
            }

            // Types 1 and 2 share one animator builder and differ only in the isPingPong flag;
            // type 3 is the brightness pulse built inline below.
            if (animationType == 1) {
                animator = createGradientAnimator(overlay, startColor, middleColor, endColor, true, durationMillis);
            } else if (animationType == 2) {
                animator = createGradientAnimator(overlay, startColor, middleColor, endColor, false, durationMillis);
            } else if (animationType == 3) {
                // Each cycle sweeps the HSV value (brightness) from 0.2 up to 1.0 and back to 0.2,
                // keeping hue, saturation and each color's alpha. A fresh GradientDrawable is set
                // on every frame.
                ValueAnimator pulseAnimator = ValueAnimator.ofFloat(0.2f, 1.0f, 0.2f);
                pulseAnimator.setDuration(durationMillis); 
                pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
                pulseAnimator.setRepeatMode(ValueAnimator.RESTART);
                pulseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                pulseAnimator.addUpdateListener(animation -> {
                    float alpha = (float) animation.getAnimatedValue();
                    int[] colors = {startColor, middleColor, endColor};
                    int[] animatedColors = new int[colors.length];
                    for (int i = 0; i < colors.length; i++) {
                        int c = colors[i];
                        float[] hsv = new float[3];
                        Color.colorToHSV(c, hsv);
                        hsv[2] = alpha;
                        animatedColors[i] = Color.HSVToColor(Color.alpha(c), hsv);
                    }
                    GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, animatedColors);
                    gradient.setCornerRadius(0f);
                    gradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    overlay.setBackground(gradient);
                });
                animator = pulseAnimator;
            }
            
            // The end listener is attached just before start, so it applies to whichever of the
            // three animators was built.
            if (animator != null) {
                animator.addListener(new AnimationEndListener());
                animator.start();
            }
        } catch (Exception e) { e.getMessage(); e.printStackTrace(); }
    }

    /**
     * The three colors are repeated twice across six evenly spaced stops (0, 0.2 … 1), so start,
     * middle and end each appear two times. They are handed with a reusable Paint to
     * GradientUpdateListener, which runs on every frame of an endless linear 0-to-1 cycle.
     */
    public static ValueAnimator createGradientAnimator(View overlay, int startColor, int middleColor, int endColor, boolean isPingPong, long durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        final Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        final int[] colors = new int[] { startColor, middleColor, endColor, startColor, middleColor, endColor };
        final float[] positions = new float[] { 0f, 0.2f, 0.4f, 0.6f, 0.8f, 1f };
        animator.addUpdateListener(new GradientUpdateListener(overlay, isPingPong, colors, positions, paint));
        animator.addListener(new LoopListener());
        return animator;
    }

    /**
     * The reference is cleared only when the animator was running, but animating is reset in every
     * case.
     */
    public static void cancelAnimation() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
            animator = null;
        }
        animating = false;
    }

    /**
     * Shows the overlay and raises it above its siblings. The gradient animation is restarted only
     * in gradient mode with an animation type above 0; other modes just redraw. Failures, such as
     * a missing overlay, are swallowed.
     */
    public static void refreshOverlay() {
        try {
            overlay.setVisibility(View.VISIBLE);
            overlay.bringToFront();
            overlay.invalidate();
            int barMode = SettingsStore.getInt("bar_mode", 0);
            int animationType = SettingsStore.getInt("gradient_animation_type", 0);
            if (barMode == 2 && animationType > 0) {
                cancelAnimation();
                startGradientAnimation(overlay, SettingsStore.getTransparency());
            }
        } catch (Throwable t) { }
    }

    /**
     * Starts the animation only when it is wanted, the bar is visible and nothing is running, and
     * stops it only when it is unwanted and running. Every other combination leaves it as it is.
     */
    public static void checkAndRestartAnimation() {
        try {
            int barMode = SettingsStore.getInt("bar_mode", 0);
            int animationType = SettingsStore.getInt("gradient_animation_type", 0);
            boolean shouldAnimate = barMode == 2 && animationType > 0;
            boolean isVisible = overlay.getVisibility() == View.VISIBLE;
            if (shouldAnimate && isVisible && !animating) {
                startGradientAnimation(overlay, SettingsStore.getTransparency());
            } else if (!shouldAnimate && animating) {
                cancelAnimation();
            }
        } catch (Exception e) { }
    }

    /**
     * The attempt number is not used; every call re-runs attachOverlay on the current container.
     */
    public static void retryAttach(final int attempt) {
        try { attachOverlay(container); } catch (Throwable t) {}
    }

    /**
     * Reuses a known container when there is one; otherwise it searches SystemUIFactory fields for
     * one first.
     */
    public static void attachOverlayIfReady(final XC_LoadPackage.LoadPackageParam lpparam) {
        try {
            if (container != null) attachOverlay(container);
            else findAndAttachOverlay(lpparam);
        } catch (Exception e) { }
    }

    /**
     * Posts DelayedAction(index, 2) at each delay in turn.
     */
    public static void startCrControllerAttachWatcher() {
        // The delays are measured from this call, not added up, so seven actions with indexes 0 to
        // 6 fire between 100 ms and 8 s after the call.
        for (int i = 0; i < delays.length; i++) {
            handler.postDelayed(new DelayedAction(i, 2), delays[i]);
        }
    }

    /**
     * The enable flag is read only when storage is already mounted. If it is mounted but the flag
     * is false, no hooks are installed and nothing retries.
     */
    public static void hookSystemUi(final XC_LoadPackage.LoadPackageParam lpparam) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            if (readEnabledFromSettings()) {
                hookOnFinishInflate(lpparam, "com.android.systemui.shade.NotificationPanelView");
                hookOnFinishInflate(lpparam, "com.android.systemui.statusbar.phone.PhoneStatusBarView");
                hookOnFinishInflate(lpparam, "com.android.systemui.statusbar.phone.StatusBarWindowView");
                hookBatteryControllerMethods(lpparam);
                handler.post(new IndexedTask(2));
                hookConfigurationChanged(lpparam);
                handler.postDelayed(new PeriodicPoster(), 5000L);
                hookSetVisibility(lpparam);
            }
        } else {
            // Storage is not mounted yet, so waiting is handed to a PackageHookTask on its own
            // named thread instead of the caller's.
            new Thread(new PackageHookTask(lpparam, 1), "BatteryBarStorageWait").start();
        }
    }

    // Polls once a second until external storage is mounted, then installs the hooks
    public static void awaitStorageAndHook(final XC_LoadPackage.LoadPackageParam lpparam) {
        // Unmounted storage skips to the next one-second poll, for up to 10000 polls. The first
        // poll that finds storage mounted ends the loop, installing the hooks if the flag is true
        // and stopping at the break otherwise. An exception, such as an interrupted sleep, also
        // ends it.
        for (int attempt = 1; attempt <= 10000; attempt++) {
            try {
                Thread.sleep(1000L);
                if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    continue;
                }
                if (readEnabledFromSettings()) {
                    hookOnFinishInflate(lpparam, "com.android.systemui.shade.NotificationPanelView");
                    hookOnFinishInflate(lpparam, "com.android.systemui.statusbar.phone.PhoneStatusBarView");
                    hookOnFinishInflate(lpparam, "com.android.systemui.statusbar.phone.StatusBarWindowView");
                    hookBatteryControllerMethods(lpparam);
                    handler.post(new IndexedTask(2));
                    hookConfigurationChanged(lpparam);
                    handler.postDelayed(new PeriodicPoster(), 5000L);
                    hookSetVisibility(lpparam);
                    handler.post(new PackageHookTask(lpparam, 0));
                    return;
                }
            } catch (Exception e) { }
            break;
        }
    }

    /**
     * Every declared method whose lowercased name contains update, refresh, draw, layout or
     * battery gets HookCallback(8); for example, updateBatteryLevel matches. If the class is
     * absent, nothing is hooked.
     */
    public static void hookBatteryControllerMethods(final XC_LoadPackage.LoadPackageParam lpparam) {
        try {
            Class<?> batteryControllerClass = XposedHelpers.findClassIfExists("com.android.systemui.crdroid.batterybar.BatteryBarController", lpparam.classLoader);
            if (batteryControllerClass != null) {
                for (Method m : batteryControllerClass.getDeclaredMethods()) {
                    String name = m.getName().toLowerCase();
                    if (name.contains("update") || name.contains("refresh") || name.contains("draw") || name.contains("layout") || name.contains("battery")) {
                        XposedBridge.hookMethod(m, new HookCallback(8));
                    }
                }
            }
        } catch (Throwable t) {}
    }

    /**
     * Each class is looked up on its own, and failures are swallowed, so a class missing on one
     * build does not stop the other onFinishInflate hooks.
     */
    public static void hookOnFinishInflate(XC_LoadPackage.LoadPackageParam lpparam, String className) {
        try {
            Class<?> clazz = XposedHelpers.findClassIfExists(className, lpparam.classLoader);
            if (clazz != null) XposedHelpers.findAndHookMethod(clazz, "onFinishInflate", new HookCallback(7));
        } catch (Throwable t) {}
    }

    /**
     * findClass throws when the class is absent; the catch turns that into no hook.
     */
    public static void hookConfigurationChanged(final XC_LoadPackage.LoadPackageParam lpparam) {
        try {
            Class<?> cls = XposedHelpers.findClass("com.android.systemui.SystemUI", lpparam.classLoader);
            XposedHelpers.findAndHookMethod(cls, "onConfigurationChanged", Configuration.class, new ConfigurationHook());
        } catch (Throwable t) { }
    }

    /**
     * Hooks setVisibility on View itself, so VisibilityHook sees visibility changes of every view
     * in the process.
     */
    public static void hookSetVisibility(final XC_LoadPackage.LoadPackageParam lpparam) {
        try {
            XposedHelpers.findAndHookMethod(XposedHelpers.findClass("android.view.View", lpparam.classLoader), "setVisibility", int.class, new VisibilityHook());
        } catch (Throwable t) { }
    }

    /**
     * Any running animation is cancelled first. The overlay, its battery receiver and its layout
     * listener are created only the first time; later calls only move the overlay to the given
     * container and show it. Returns false when the container is null, when the bar is disabled at
     * creation, or on any failure.
     */
    public static boolean attachOverlay(final ViewGroup container) {
        try {
            cancelAnimation();
            if (container == null) return false;
            if (overlay == null) {
                boolean enabled = true;
                try { enabled = Boolean.parseBoolean(SettingsStore.getString("enable_battery_bar", String.valueOf(true))); } catch (Exception e) { enabled = true; }
                if (!enabled) return false;
                overlay = new View(container.getContext());
                
                int transparency = SettingsStore.getTransparency();
                int barMode = SettingsStore.getInt("bar_mode", 0);
                if (barMode == 0) {
                    overlay.setBackgroundColor(parseColorWithAlpha(SettingsStore.getString("solid_bar_color", "#33B5E5"), transparency));
                } else if (barMode == 1) {
                    // No percent is known at creation, so the three-level mode starts with the
                    // high color until applyBarWidth picks by level.
                    overlay.setBackgroundColor(parseColorWithAlpha(SettingsStore.getString("high_battery_color", "#33B5E5"), transparency));
                } else if (barMode == 2) {
                    GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] {
                            parseColorWithAlpha(SettingsStore.getString("gradient_start_color", "#33B5E5"), transparency),
                            parseColorWithAlpha(SettingsStore.getString("gradient_middle_color", "#00FF00"), transparency),
                            parseColorWithAlpha(SettingsStore.getString("gradient_end_color", "#FF0000"), transparency)
                    });
                    // On API 29 and later the same colors are set again with explicit stops at 0,
                    // 0.5 and 1.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) gd.setColors(new int[]{
                            parseColorWithAlpha(SettingsStore.getString("gradient_start_color", "#33B5E5"), transparency),
                            parseColorWithAlpha(SettingsStore.getString("gradient_middle_color", "#00FF00"), transparency),
                            parseColorWithAlpha(SettingsStore.getString("gradient_end_color", "#FF0000"), transparency)
                    }, new float[] { 0f, 0.5f, 1f });
                    gd.setCornerRadius(0f);
                    gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    overlay.setBackground(gd);
                }
                
                int height = SettingsStore.getInt("bar_height", 6);
                // The bar starts 1 px wide and bar_height px tall (default 6) until the first
                // width is applied.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(1, height);
                lp.topMargin = 0;
                if ("BOTTOM".equals(SettingsStore.getString("bar_position", "TOP"))) lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                else lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                overlay.setLayoutParams(lp);
                Context ctx = container.getContext();
                try {
                    IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                    // Registered once, on the context of the container the overlay was created in;
                    // a registration failure is ignored.
                    ctx.registerReceiver(new BatteryChangedReceiver(0), filter);
                } catch (Throwable t) { }
                // When the container width changes while it holds the bar, the cached width is
                // updated and the last known percent (or 100) is reapplied.
                container.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                    int w = container.getWidth();
                    // The listener watches the container passed at creation. Once the overlay
                    // moves to another parent, the parent check makes it do nothing.
                    if (w != lastWidth && w > 0 && overlay.getParent() == container) {
                        lastWidth = w;
                        int percent = (pendingPercent >= 0) ? pendingPercent : 100;
                        applyPendingWidth(percent);
                    }
                });
            }
            if (overlay.getParent() != container) {
                // A View can have only one parent, and addView would throw IllegalStateException
                // if the overlay were still attached elsewhere.
                if (overlay.getParent() != null) ((ViewGroup) overlay.getParent()).removeView(overlay);
                // A width cached from another container is dropped; applyBarWidth reads this one's.
                lastWidth = 0;
                container.addView(overlay);
            }
            overlay.setVisibility(View.VISIBLE);
            overlay.bringToFront();
            return true;
        } catch (Throwable t) { t.getMessage(); return false; }
    }

    /**
     * Class names are tried in order. The first non-null field of SystemUIFactory.getInstance()
     * holding that class becomes the container and gets the overlay; any reflection error moves on
     * to the next class.
     */
    public static void findAndAttachOverlay(XC_LoadPackage.LoadPackageParam lpparam) {
        try {
            String[] viewClassNames = {"com.android.systemui.statusbar.phone.PhoneStatusBarView", "com.android.systemui.statusbar.phone.StatusBarWindowView", "com.android.systemui.shade.NotificationPanelView"};
            for (String className : viewClassNames) {
                try {
                    final Class<?> viewClass = XposedHelpers.findClassIfExists(className, lpparam.classLoader);
                    if (viewClass == null) continue;
                    // The factory instance is fetched again for each class name. A field value
                    // that is not a ViewGroup fails the cast and moves on to the next class.
                    Object instance = XposedHelpers.callStaticMethod(XposedHelpers.findClass("com.android.systemui.SystemUIFactory", lpparam.classLoader), "getInstance");
                    for (final Field field : instance.getClass().getDeclaredFields()) {
                        if (viewClass.isAssignableFrom(field.getType())) {
                            field.setAccessible(true);
                            ViewGroup vg = (ViewGroup) field.get(instance);
                            if (vg != null) {
                                container = vg;
                                attachOverlay(vg);
                                return;
                            }
                        }
                    }
                } catch (Exception e) {}
            }
        } catch (Exception e) { }
    }

    /**
     * Reads StatusBarSettings.properties from the public Downloads directory. A missing or
     * unreadable file, an absent key or any exception yields false, unlike SettingsStore's enable
     * flag, which defaults to true.
     */
    public static boolean readEnabledFromSettings() {
        try {
            File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File file = new File(downloadDir, "StatusBarSettings.properties");
            if (file.exists() && file.canRead()) {
                Properties props = new Properties();
                FileInputStream fis = new FileInputStream(file);
                props.load(fis);
                fis.close();
                String val = props.getProperty("enable_battery_bar", "false");
                return Boolean.parseBoolean(val);
            }
            return false;
        } catch (Exception e) { e.getMessage(); return false; }
    }
}
