/*
 * Xposed entry logic that works only inside com.android.systemui. handleLoadPackage first
 * registers a receiver for the module's refresh-cache action on the system context. It then finds
 * SurfaceControl.Transaction, hooks several of its methods with ModuleHook and one apply overload
 * with IndexedMethodHook, and schedules SharedUtils.refreshTask on the main thread. Each stage
 * sits in its own try block, so a failure is swallowed and later stages still run. The static
 * caches, thread-local flag and main-thread handler are process-wide state for the hook code.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.DecelerateInterpolator;

import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import java.lang.reflect.Method;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public abstract class SurfaceControlHooks {
    /**
     * Keys are held weakly, so an entry goes away once its key object is garbage-collected.
     */
    public static final WeakHashMap weakCache;
    public static final ConcurrentHashMap concurrentCache;
    /**
     * Each thread starts with its own Boolean false, supplied through getDefaultFlag.
     */
    public static final ThreadLocal threadLocalValue;
    public static final Handler mainHandler;

    static {
        ModuleLog.log("");
        weakCache = new WeakHashMap();
        concurrentCache = new ConcurrentHashMap();
        threadLocalValue = ThreadLocal.withInitial(SurfaceControlHooks::getDefaultFlag);
        new DecelerateInterpolator(1.8f);
        // Bound to the main looper, so tasks posted here run on the main thread whichever thread
        // posts them.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    private static Boolean defaultFlag() {
        return false;
    }

    public static Boolean getDefaultFlag() {
        return defaultFlag();
    }

    public static ThreadLocal getThreadLocal() {
        return threadLocalValue;
    }

    /**
     * Tries the binary nested-class name with '$' first, then the dotted form. Returns null when
     * neither resolves. No class loader is passed.
     */
    public static Class findTransactionClass() {
        try {
            return XposedHelpers.findClass("android.view.SurfaceControl$Transaction", null);
        } catch (Throwable unused) {
            try {
                return XposedHelpers.findClass("android.view.SurfaceControl.Transaction", null);
            } catch (Throwable unused2) {
                return null;
            }
        }
    }

    // Hooks every known overload of the given Transaction method; missing overloads are skipped.
    public static void hookSurfaceMethod(Class clazz, ClassLoader classLoader, String methodName) {
        int i = 0;
        // Each row is one parameter list. String entries are class names resolved through
        // classLoader, and Class entries are used as given.
        Object[][] signatures = {
                {"android.view.SurfaceControl", Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE},
                {Long.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE},
                {"android.view.SurfaceControl", Float.TYPE, Float.TYPE},
                {Long.TYPE, Float.TYPE, Float.TYPE},
                {"android.view.SurfaceControl", Float.TYPE},
                {Long.TYPE, Float.TYPE},
                {"android.view.SurfaceControl"},
                {Long.TYPE}
        };

        // The bound 8 matches the number of rows in signatures. Each row is tried on its own, so a
        // missing class, NoSuchMethodException or hook failure skips only that row.
        while (i < 8) {
            Object[] signature = signatures[i];
            try {
                Class[] paramTypes = new Class[signature.length];
                for (int j = 0; j < signature.length; j++) {
                    Object param = signature[j];
                    if (param instanceof String) {
                        paramTypes[j] = XposedHelpers.findClass((String) param, classLoader);
                    } else {
                        paramTypes[j] = (Class) param;
                    }
                }
                // getDeclaredMethod finds only methods declared on clazz itself, not inherited
                // ones. Every overload that matches gets its own ModuleHook, labeled with
                // methodName.
                Method method = clazz.getDeclaredMethod(methodName, paramTypes);
                XposedBridge.hookMethod(method, new ModuleHook(2, methodName));
            } catch (Throwable unused) {
            }
            i++;
        }
    }

    public static void handleLoadPackage(XC_LoadPackage.LoadPackageParam loadPackageParam) {
        if ("com.android.systemui".equals(loadPackageParam.packageName)) {
            try {
                // The system context is reached reflectively through
                // ActivityThread.currentActivityThread().getSystemContext(). If this fails, the
                // receiver is skipped but hooking below still runs.
                Object activityThread = XposedHelpers.callStaticMethod(XposedHelpers.findClass("android.app.ActivityThread", loadPackageParam.classLoader), "currentActivityThread", new Object[0]);
                Context systemContext = (Context) XposedHelpers.callMethod(activityThread, "getSystemContext", new Object[0]);
                if (systemContext != null) {
                    try {
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction("pelbedex.gnanesh.auraofgnanesh.REFRESH_CACHE");
                        PermissionCompat.registerReceiver(systemContext, new RefreshReceiver(2), intentFilter);
                    } catch (Exception exception) {
                    }
                }
            } catch (Throwable e) {
            }
            try {
                ClassLoader classLoader = loadPackageParam.classLoader;
                Class transactionClass = null;
                // Resolved again here with the app's class loader, trying the same two name forms
                // in the same order as findTransactionClass.
                try {
                    transactionClass = XposedHelpers.findClass("android.view.SurfaceControl$Transaction", classLoader);
                } catch (Throwable unused) {
                    try {
                        transactionClass = XposedHelpers.findClass("android.view.SurfaceControl.Transaction", classLoader);
                    } catch (Throwable unused2) {
                    }
                }
                if (transactionClass != null) {
                    hookSurfaceMethod(transactionClass, loadPackageParam.classLoader, "setMatrix");
                    hookSurfaceMethod(transactionClass, loadPackageParam.classLoader, "setAlpha");
                    hookSurfaceMethod(transactionClass, loadPackageParam.classLoader, "setPosition");
                    hookSurfaceMethod(transactionClass, loadPackageParam.classLoader, "show");
                    hookSurfaceMethod(transactionClass, loadPackageParam.classLoader, "hide");
                    hookSurfaceMethod(transactionClass, loadPackageParam.classLoader, "setVisibility");
                    hookSurfaceMethod(transactionClass, loadPackageParam.classLoader, "setFrameTimelineVsync");
                    hookSurfaceMethod(transactionClass, loadPackageParam.classLoader, "merge");
                    // The apply overloads are tried in order: no arguments, then (boolean), then
                    // (long, int). Only the first one found is hooked.
                    Method applyMethod = null;
                    try {
                        applyMethod = transactionClass.getDeclaredMethod("apply", new Class[0]);
                    } catch (Throwable unused3) {
                    }
                    if (applyMethod == null) {
                        try {
                            applyMethod = transactionClass.getDeclaredMethod("apply", Boolean.TYPE);
                        } catch (Throwable unused4) {
                        }
                    }
                    if (applyMethod == null) {
                        try {
                            applyMethod = transactionClass.getDeclaredMethod("apply", Long.TYPE, Integer.TYPE);
                        } catch (Throwable unused5) {
                        }
                    }
                    if (applyMethod != null) {
                        try {
                            XposedBridge.hookMethod(applyMethod, new IndexedMethodHook(28));
                        } catch (Throwable e2) {
                        }
                    }
                    try {
                        // Removing before posting leaves at most one pending refreshTask from this
                        // handler, which runs 2000 ms later.
                        mainHandler.removeCallbacks(SharedUtils.refreshTask);
                        mainHandler.postDelayed(SharedUtils.refreshTask, 2000L);
                    } catch (Throwable e3) {
                    }
                    // Reached only when the Transaction class was found.
                    ModuleLog.log("");
                }
            } catch (Throwable e4) {
            }
        }
    }
}
