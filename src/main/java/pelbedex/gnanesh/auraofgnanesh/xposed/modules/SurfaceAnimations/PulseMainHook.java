/*
 * Removes a marker file from the Downloads folder, then starts a background thread that checks
 * storage state once a second. Once storage is mounted it initializes the PulseAnimationEngine
 * singleton through reflection; if storage was seen removed or unmounted first, it also runs su to
 * kill SystemUI afterwards. initializeEngine is guarded by lock and initialized, so its body runs
 * at most once per process.
 */
package pelbedex.gnanesh.auraofgnanesh.xposed.modules.SurfaceAnimations;

import android.content.Context;
import android.os.Environment;

import de.robv.android.xposed.IXposedHookLoadPackage;
import de.robv.android.xposed.XposedHelpers;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import java.io.File;
import java.lang.reflect.Method;

import unnamed.ActivityTaskRunnable;

/**
 * Module: SurfaceAnimations (Pulse Engine)
 *
 * Waits on a background thread until external storage is mounted,
 * then initializes the PulseAnimationEngine singleton inside SystemUI.
 */
public class PulseMainHook implements IXposedHookLoadPackage {

    /**
     * Guards initialized; the flag is set before the attempt, so a failed attempt is never
     * retried.
     */
    public static final Object lock = new Object();
    public static boolean initialized = false;

    @Override
    public final void handleLoadPackage(XC_LoadPackage.LoadPackageParam lpparam) {
        if (!"com.android.systemui".equals(lpparam.packageName)) return;

        // Clean up stale initialization marker on boot
        File marker = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), ".pulse_initialized");
        if (marker.exists()) {
            marker.delete();
        }

        // Wait for storage on a background thread
        new Thread(new ActivityTaskRunnable(this, 7, lpparam), "PulseStorageWait").start();
    }

    /**
     * Called by ActivityTaskRunnable on the storage wait thread.
     */
    public static void runWaitForStorage(PulseMainHook hook, XC_LoadPackage.LoadPackageParam lpparam) {
        hook.waitForStorageAndInitialize(lpparam);
    }

    /**
     * Wait for external storage to be mounted, then initialize.
     * Polls once per second; if storage was removed or unmounted before,
     * SystemUI is restarted after initialization.
     */
    private void waitForStorageAndInitialize(XC_LoadPackage.LoadPackageParam lpparam) {
        boolean wasStorageRemoved = false;
        // At most 10000 checks one second apart, roughly 2.8 hours, after which the thread ends
        // without initializing.
        int waitCount = 1;
        while (waitCount <= 10000) {
            try {
                // Sleeping before the first check means initialization waits at least one second
                // even when storage is already mounted.
                Thread.sleep(1000);
                String status = Environment.getExternalStorageState();
                // Once set the flag stays true, so any earlier removal or unmount leads to the
                // SystemUI restart branch.
                if (status.equals(Environment.MEDIA_REMOVED) || status.equals(Environment.MEDIA_UNMOUNTED)) {
                    wasStorageRemoved = true;
                }
                if (Environment.MEDIA_MOUNTED.equals(status)) {
                    if (wasStorageRemoved) {
                        initializeEngine(lpparam.classLoader);
                        try {
                            Thread.sleep(500);
                            // Runs 500 ms after initialization; a failure to run su is ignored.
                            Runtime.getRuntime().exec("su -c killall com.android.systemui");
                        } catch (Exception e) {
                        }
                    } else {
                        initializeEngine(lpparam.classLoader);
                    }
                    return;
                }
                waitCount++;
            } catch (Exception e) {
                // Any exception, including an interrupt during sleep, ends the wait without
                // initializing.
                break;
            }
        }
    }

    /**
     * Initialize engine once (called after storage check + delay)
     */
    public static void initializeEngine(ClassLoader classLoader) {
        synchronized (lock) {
            if (initialized) return;
            initialized = true;
        }

        try {
            // Get context
            Context context = null;
            // currentApplication is tried first; if it throws or returns null, the system context
            // from currentActivityThread is used.
            try {
                Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
                context = (Context) XposedHelpers.callStaticMethod(activityThreadClass,
                    "currentApplication");
            } catch (Throwable t) {
            }
            if (context == null) {
                try {
                    Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
                    Object activityThread = XposedHelpers.callStaticMethod(activityThreadClass,
                        "currentActivityThread");
                    context = (Context) XposedHelpers.callMethod(activityThread, "getSystemContext");
                } catch (Throwable t) {
                }
            }

            // With no context the flag stays set and the engine is never initialized in this
            // process.
            if (context != null) {
                context.getPackageName();
                Thread.sleep(200);
                Object engineInstance = XposedHelpers.callStaticMethod(PulseAnimationEngine.class, "getInstance");
                // init is looked up by its (Context, ClassLoader) signature on the runtime class;
                // any failure here is swallowed.
                Method initMethod = engineInstance.getClass().getMethod("init", Context.class, ClassLoader.class);
                initMethod.invoke(engineInstance, context, classLoader);
            }
        } catch (Throwable t) {
        }
    }
}
