/*
 * Drives an always-on clock overlay inside SystemUI. init runs once: if the Downloads config file
 * enables it, init sets up a display listener, a screen broadcast receiver and hooks on
 * DozeService's onStartDozing and onDreamingStarted. Those entry points feed checkEligibility,
 * transitionCheck and evaluateTransition, which call setState. setState posts follow-up tasks for
 * AOD_ELIGIBLE and AOD_VISIBLE and tears the overlay down through reset for ACTIVE and BLOCKED.
 * Flags shared across hook, listener and handler callbacks are atomics or volatile, and setState
 * is synchronized. Most steps swallow Throwable, so a failure usually just leaves the state
 * unchanged.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.display.DisplayManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AodClockController {
    /**
     * Starts as ACTIVE. setState writes it under the lock, but reset also writes ACTIVE straight
     * into it without going through setState.
     */
    public volatile DozeState state = DozeState.ACTIVE;
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    public final AtomicBoolean clockShown = new AtomicBoolean(false);
    public final AtomicBoolean surfaceReadyAtShow = new AtomicBoolean(false);
    /**
     * Set when BLOCKED is entered. While it is set, setState turns every requested state into
     * ACTIVE, and this class never clears it.
     */
    public final AtomicBoolean inhibited = new AtomicBoolean(false);
    /**
     * Handler on the main looper. The display listener, the screen receiver, every delayed task
     * and the hide timer all run on it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Random random = new Random();
    public AodClockOverlay clockView;
    public Object tag;
    public Context context;
    public DisplayManager displayManager;
    public PowerManager powerManager;
    public ClassLoader classLoader;
    /**
     * Guards against posting hideTask twice while the clock stays visible. reset clears it when it
     * cancels the task.
     */
    public volatile boolean hideScheduled = false;
    /**
     * Plain counter bumped by failed shows. At 6 the controller moves to BLOCKED, and reset sets
     * it back to 0.
     */
    public int failureCount = 0;

    public final DisplayListener displayListener = new DisplayListener(this);
    /**
     * Kept as a single instance so reset can cancel the pending post with removeCallbacks.
     */
    public final RandomJitterTask hideTask = new RandomJitterTask(this);

    /**
     * Static entry that delegates to checkEligibility. detectTime must come from
     * System.currentTimeMillis so the elapsed-time check compares like with like.
     */
    public static void onDisplayStateChanged(AodClockController controller, long detectTime) {
        controller.checkEligibility(detectTime);
    }

    public static void onTransition(AodClockController controller) {
        controller.transitionCheck();
    }

    private void checkEligibility(long detectTime) {
        try {
            Display d = displayManager.getDisplay(Display.DEFAULT_DISPLAY);
            int state = d != null ? d.getState() : Display.STATE_UNKNOWN;
            // If the change was seen 1000 ms ago, elapsed is 1000 and passes the 400 ms gate. At
            // 300 ms nothing happens, and nothing here retries later.
            long elapsed = System.currentTimeMillis() - detectTime;
            // Only ever moves toward AOD_ELIGIBLE. A screen-on reading is ignored rather than
            // resetting the state.
            if (isScreenOffState(state) && elapsed >= 400) {
                setState(DozeState.AOD_ELIGIBLE);
            }
        } catch (Throwable ignored) {
        }
    }

    private void transitionCheck() {
        try {
            Display d = displayManager.getDisplay(Display.DEFAULT_DISPLAY);
            int state = d != null ? d.getState() : Display.STATE_UNKNOWN;
            // Unlike checkEligibility there is no delay gate here: any off-like state goes
            // straight to evaluateTransition.
            if (isScreenOffState(state)) {
                evaluateTransition();
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Does nothing if the clock is already shown. Unlike showClock, a throw from createSurface
     * aborts the whole sequence before clockShown is set. This path raises the surface layer
     * instead of posting ShowRunnable.
     */
    public static void startClock(AodClockController controller) {
        if (!controller.clockShown.get()) {
            try {
                int width = controller.clockView.getScreenWidth();
                int height = controller.clockView.getScreenHeight();
                controller.clockView.createSurface(width, height);
                controller.clockShown.set(true);
                boolean surfaceReady = false;
                try {
                    surfaceReady = controller.clockView.surfaceReady.get();
                } catch (Throwable ignored) {
                }
                // surfaceReadyAtShow records whether the overlay reported its surface ready at this
                // moment. A failed read counts as not ready.
                controller.surfaceReadyAtShow.set(surfaceReady);
                controller.clockView.showOverlay();
                // Puts the overlay surface at the top layer, Integer.MAX_VALUE.
                controller.applySurfaceLayer();
                // PollingTask runs one second later on the main handler.
                controller.handler.postDelayed(new PollingTask(controller), 1000);
                // Entering AOD_VISIBLE starts the 60 s hide timer through setState.
                controller.setState(DozeState.AOD_VISIBLE);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Reads the overlay's private surfaceControl field reflectively and applies a
     * SurfaceControl.Transaction that sets its layer. If the field is null or any reflective step
     * fails, it returns silently.
     */
    public final void applySurfaceLayer() {
        try {
            Field scField = clockView.getClass().getDeclaredField("surfaceControl");
            scField.setAccessible(true);
            Object sc = scField.get(clockView);
            if (sc == null) return;
            Class<?> txCls = Class.forName("android.view.SurfaceControl$Transaction");
            Object tx = txCls.getDeclaredConstructor().newInstance();
            // getMethod needs exact parameter types, so this lookup works only when the field's
            // runtime class is exactly the declared parameter class.
            txCls.getMethod("setLayer", sc.getClass(), int.class).invoke(tx, sc, Integer.MAX_VALUE);
            txCls.getMethod("apply").invoke(tx);
        } catch (Throwable ignored) {
        }
    }

    /**
     * OFF, DOZE and DOZE_SUSPEND always count as off. ON counts as off only when there is no
     * PowerManager or the device is not interactive. Any other state, including UNKNOWN, counts as
     * on.
     */
    public final boolean isScreenOffState(int dispState) {
        switch (dispState) {
            case Display.STATE_OFF:
            case Display.STATE_DOZE:
            case Display.STATE_DOZE_SUSPEND:
                return true;
            case Display.STATE_ON: {
                try {
                    PowerManager pm = powerManager;
                    return pm == null || !pm.isInteractive();
                } catch (Throwable t) {
                    // An error while asking the PowerManager makes an ON display count as on.
                    return false;
                }
            }
            default:
                return false;
        }
    }

    public final int dpToPx(int dp) {
        try {
            float density = context != null ? context.getResources().getDisplayMetrics().density : 1f;
            // Adds 0.5 before truncating, which rounds positive values to the nearest pixel: 10 dp
            // at density 2.75 gives 27.5 + 0.5 = 28. Without a context the density is 1, so dp
            // comes back unchanged.
            return (int) (dp * density + 0.5f);
        } catch (Throwable t) {
            // On any resource error the dp value is used as pixels.
            return dp;
        }
    }

    public final void registerScreenReceiver() {
        try {
            if (context == null) return;
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            ScreenReceiver receiver = new ScreenReceiver(this);
            // Passing the handler makes the receiver run on the main looper, the same thread as
            // the delayed tasks.
            context.registerReceiver(receiver, filter, null, handler);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Returns false (enabled) only when the file exists and the first '|'-separated field of its
     * first line is exactly "1". For example, "1|x" enables, while "0|x" disables. A missing file,
     * an empty first line or a read error also disables.
     */
    public static boolean isConfigDisabled() {
        try {
            File configFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "aod_config.dat");
            if (configFile.exists()) {
                try (BufferedReader br = new BufferedReader(new FileReader(configFile))) {
                    String line;
                    if ((line = br.readLine()) != null && !line.isEmpty()) {
                        // A first line of just "|" splits into zero parts, so the length check
                        // fails and the method falls through to disabled.
                        String[] parts = line.split("\\|");
                        if (parts.length >= 1) {
                            return !"1".equals(parts[0]);
                        }
                    }
                }
            }
            return true;
        } catch (Throwable t) {
            return true;
        }
    }

    /**
     * Returns at once for a null context or a repeat call. When the config disables the feature,
     * it marks itself initialized without creating the overlay, managers, listener, receiver or
     * hooks.
     */
    public final void init(Context ctx, ClassLoader cl) {
        try {
            if (ctx == null || initialized.get()) return;
            this.context = ctx;
            this.classLoader = cl;
            if (isConfigDisabled()) {
                initialized.set(true);
                return;
            }
            this.clockView = new AodClockOverlay();
            this.clockView.attach(context);
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            this.displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            this.powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            try {
                if (displayManager != null) {
                    // Listener callbacks arrive on the main handler.
                    displayManager.registerDisplayListener(displayListener, handler);
                    try {
                        Display display = displayManager.getDisplay(Display.DEFAULT_DISPLAY);
                        if (display != null) {
                            int dispState = display.getState();
                            long preScan = System.currentTimeMillis();
                        }
                    } catch (Throwable ignored) {
                    }
                }
            } catch (Throwable ignored) {
            }
            registerScreenReceiver();
            try {
                // Checked separately for each hook: the SharedPreferences flag DISABLE_AOD_CLOCK
                // set to true skips installing it. hookAllMethods hooks every overload of the
                // named method.
                if (context == null || !context.getSharedPreferences("AOD_XPOSED", Context.MODE_PRIVATE)
                        .getBoolean("DISABLE_AOD_CLOCK", false)) {
                    // The second argument is 0 for the onStartDozing hook and 1 for the
                    // onDreamingStarted hook.
                    XC_MethodHook dozeHandler = new DozeHook(this, 0);
                    XposedBridge.hookAllMethods(
                            XposedHelpers.findClass("com.android.systemui.doze.DozeService", classLoader),
                            "onStartDozing", dozeHandler);
                }
            } catch (Throwable ignored) {
            }
            // Kept in its own try, so a failure installing the first hook still lets this one be
            // attempted.
            try {
                if (context == null || !context.getSharedPreferences("AOD_XPOSED", Context.MODE_PRIVATE)
                        .getBoolean("DISABLE_AOD_CLOCK", false)) {
                    XC_MethodHook dozeHandler = new DozeHook(this, 1);
                    XposedBridge.hookAllMethods(
                            XposedHelpers.findClass("com.android.systemui.doze.DozeService", classLoader),
                            "onDreamingStarted", dozeHandler);
                }
            } catch (Throwable ignored) {
            }
            // Reached even when the listener, receiver or hooks failed, because those failures
            // were swallowed. It is skipped only if an earlier unguarded step threw.
            initialized.set(true);
        } catch (Throwable ignored) {
        }
    }

    public final void evaluateTransition() {
        try {
            if (!initialized.get()) return;
            if (context != null && context.getSharedPreferences("AOD_XPOSED", Context.MODE_PRIVATE)
                    .getBoolean("DISABLE_AOD_CLOCK", false)) {
                return;
            }
        } catch (Exception e) {
            // Checked exceptions from the preference read are rethrown unchecked. transitionCheck
            // catches them.
            throw new RuntimeException(e);
        }
        try {
            if (initialized.get()) {
                // If the clock is already shown, this only re-asserts AOD_VISIBLE, which setState
                // ignores when it is already the current state.
                if (clockShown.get()) {
                    setState(DozeState.AOD_VISIBLE);
                } else {
                    showClock();
                }
            }
        } catch (Throwable t) {
            // showClock catches its own errors, so this counter mostly sees throws from setState
            // or the state checks.
            failureCount++;
            if (failureCount >= 6) {
                setState(DozeState.BLOCKED);
            }
        }
    }

    /**
     * Returns before any side effect when the effective state equals the current one. That is why
     * repeated AOD_VISIBLE requests never post a second timer.
     */
    public final synchronized void setState(DozeState newState) {
        try {
            if (inhibited.get() && newState != DozeState.ACTIVE) {
                newState = DozeState.ACTIVE;
            }
            // reset writes ACTIVE directly. A setState(ACTIVE) right after a reset therefore stops
            // here.
            if (this.state == newState) return;
            this.state = newState;
            switch (newState) {
                case AOD_ELIGIBLE:
                    // DelayedTask with code 1 runs 120 ms after the move to AOD_ELIGIBLE.
                    handler.postDelayed(new DelayedTask(1, this), 120);
                    break;
                case AOD_VISIBLE:
                    try {
                        if (!hideScheduled) {
                            hideScheduled = true;
                            // Hides the clock through hideTask after 60 s. The flag blocks a
                            // second post until reset clears it.
                            handler.postDelayed(hideTask, 60000);
                        }
                    } catch (Throwable ignored) {
                    }
                    break;
                case ACTIVE:
                    reset();
                    break;
                case BLOCKED:
                    // inhibited is set before reset. If the clock was shown, reset then overwrites
                    // state to ACTIVE; if it was not, state stays BLOCKED.
                    inhibited.set(true);
                    reset();
                    break;
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Unlike startClock, a failed surface creation does not stop the overlay from being shown.
     * ShowRunnable runs 200 ms later and PollingTask 1 s later. Other exceptions increment
     * failureCount, and the sixth moves the controller to BLOCKED.
     */
    public final void showClock() {
        try {
            int width = clockView.getScreenWidth();
            int height = clockView.getScreenHeight();
            try {
                clockView.createSurface(width, height);
            } catch (Throwable ignored) {
            }
            clockShown.set(true);
            boolean surfaceReady = false;
            try {
                surfaceReady = clockView.surfaceReady.get();
            } catch (Throwable ignored) {
            }
            surfaceReadyAtShow.set(surfaceReady);
            try {
                clockView.showOverlay();
                handler.postDelayed(new ShowRunnable(this), 200);
                handler.postDelayed(new PollingTask(this), 1000);
            } catch (Throwable ignored) {
            }
            // Reached even if showOverlay or the posts threw, since that inner block swallows its
            // own errors.
            setState(DozeState.AOD_VISIBLE);
        } catch (Throwable t) {
            failureCount++;
            if (failureCount >= 6) {
                setState(DozeState.BLOCKED);
            }
        }
    }

    /**
     * Moves the overlay surface to pixel coordinates, with no dp conversion. It tries the
     * mSurfaceControl field, then surfaceControl. Returns true only when a setPosition call and
     * apply both succeed.
     */
    public final boolean setSurfacePosition(int x, int y) {
        try {
            Class<?> surfaceViewCls = clockView.getClass();
            Field scField = null;
            try {
                scField = surfaceViewCls.getDeclaredField("mSurfaceControl");
                scField.setAccessible(true);
            } catch (Throwable t) {
                try {
                    scField = surfaceViewCls.getDeclaredField("surfaceControl");
                    scField.setAccessible(true);
                } catch (Throwable ignored) {
                }
            }
            if (scField == null) return false;

            Object surfaceControl = scField.get(clockView);
            if (surfaceControl == null) return false;

            Class<?> txCls = null;
            try {
                txCls = Class.forName("android.view.SurfaceControl$Transaction");
            } catch (Throwable t) {
                txCls = null;
            }
            if (txCls == null) return false;

            Object tx = null;
            try {
                tx = txCls.getDeclaredConstructor().newInstance();
            } catch (Throwable t) {
                tx = null;
            }
            if (tx == null) return false;

            boolean called = false;

            try {
                // First looks up setPosition by the surface's exact runtime class. If that fails,
                // it retries with an Object parameter type.
                Method m = txCls.getMethod("setPosition", surfaceControl.getClass(), float.class, float.class);
                m.invoke(tx, surfaceControl, (float) x, (float) y);
                called = true;
            } catch (Throwable t1) {

                try {
                    Method m = txCls.getMethod("setPosition", Object.class, float.class, float.class);
                    m.invoke(tx, surfaceControl, (float) x, (float) y);
                    called = true;
                } catch (Throwable ignored) {
                }
            }
            if (!called) return false;
            try {
                txCls.getMethod("apply").invoke(tx);
                return true;
            } catch (Throwable t) {
                return false;
            }

        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Builds fresh overlay layout params, writes x and y converted from dp to px, then hides and
     * reshows the clock through its hide and showOverlay methods and lays the shown view out with
     * those params. Returns early if the root view or the params are absent.
     */
    public final void updateOverlayPosition(int x, int y) {
        try {
            Class<?> overlayCls = clockView.getClass();
            Field overlayRootField = null;
            try {
                overlayRootField = overlayCls.getDeclaredField("overlayLayout");
                overlayRootField.setAccessible(true);
            } catch (Throwable t) {
                overlayRootField = null;
            }

            Object overlayRoot = overlayRootField != null ? overlayRootField.get(clockView) : null;
            if (overlayRoot == null) return;

            Method buildLayoutParams = null;
            try {
                buildLayoutParams = overlayCls.getDeclaredMethod("createLayoutParams");
                buildLayoutParams.setAccessible(true);
            } catch (Throwable t) {
                buildLayoutParams = null;
            }

            Object layoutParams = null;
            if (buildLayoutParams != null) {
                try {
                    layoutParams = buildLayoutParams.invoke(clockView);
                } catch (Throwable ignored) {
                }
            }
            // Without params the method returns before hiding, so the overlay is left exactly as
            // it was.
            if (layoutParams == null) return;

            try {
                // Looks for a public x/y field first, then a declared one made accessible. If both
                // fail, the params keep their built values.
                Field xField = layoutParams.getClass().getField("x");
                Field yField = layoutParams.getClass().getField("y");
                xField.setInt(layoutParams, dpToPx(x));
                yField.setInt(layoutParams, dpToPx(y));
            } catch (Throwable t) {
                try {
                    Field xField = layoutParams.getClass().getDeclaredField("x");
                    Field yField = layoutParams.getClass().getDeclaredField("y");
                    xField.setAccessible(true);
                    yField.setAccessible(true);
                    xField.setInt(layoutParams, dpToPx(x));
                    yField.setInt(layoutParams, dpToPx(y));
                } catch (Throwable ignored) {
                }
            }

            try {
                Method hideMethod = overlayCls.getDeclaredMethod("hide");
                hideMethod.setAccessible(true);
                hideMethod.invoke(clockView);
            } catch (Throwable ignored) {
            }

            try {
                Method showMethod = overlayCls.getDeclaredMethod("showOverlay");
                showMethod.setAccessible(true);
                showMethod.invoke(clockView);
            } catch (Throwable ignored) {
            }

            // The re-show lays the view out at the default place, so the new params go on after it.
            try {
                // The casts throw if the root is not a View or the params are not
                // WindowManager.LayoutParams. Both errors are swallowed.
                clockView.windowManager.updateViewLayout((View) overlayRoot, (WindowManager.LayoutParams) layoutParams);
            } catch (Throwable ignored) {
            }

        } catch (Throwable ignored) {
        }
    }

    /**
     * Does nothing unless init finished and the clock is shown, so state and counters stay as they
     * are in that case.
     */
    public final void reset() {
        try {
            if (!initialized.get() || !clockShown.get()) return;

            try {
                // The hide timer is cancelled first so it cannot fire after teardown, and the flag
                // is cleared so the next AOD_VISIBLE can post it again.
                handler.removeCallbacks(hideTask);
                hideScheduled = false;
                // Both positions go back to 0,0 before hiding. updateOverlayPosition re-shows the
                // overlay, and the hide just below removes it again.
                setSurfacePosition(0, 0);
                updateOverlayPosition(0, 0);
            } catch (Throwable ignored) {
            }

            try {
                clockView.hide();
                try {
                    clockView.release();
                } catch (Throwable ignored) {
                }
            } catch (Throwable ignored) {
            }

            clockShown.set(false);
            surfaceReadyAtShow.set(false);
            failureCount = 0;
            // Written directly rather than through setState, so none of setState's side effects
            // run again from here.
            state = DozeState.ACTIVE;
        } catch (Throwable ignored) {
        }
    }
}
