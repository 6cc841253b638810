package pelbedex.gnanesh.auraofgnanesh.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import de.robv.android.xposed.IXposedHookLoadPackage;
import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

/**
 * The README's host command: does the Xposed host's part and no more. On storage that holds what the start
 * command's runs saved, it reads assets/xposed_init, loads each entry class and calls handleLoadPackage for
 * the package named by -Dpackage (class loader: this run's own), then fires the kept hooks as the hooked
 * app would call them: Application.attach with the app's context, then each hooked no-argument method of a
 * view or of the app's own classes, on a new instance. It prints the hooks installed and what the fired ones changed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XposedHost {
    @Test
    public void host() throws Throwable {
        String packageName = System.getProperty("package", "com.example.app");
        // The phone's shared storage is mounted, and holds what the start command's runs saved.
        ShadowEnvironment.addExternalDir("emulated/0");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DeviceState.restore(RuntimeEnvironment.getApplication());
        loadPackage(packageName);
        attachApplication(packageName);
        // The entries finish their set-up on their own threads; the app's main thread runs meanwhile.
        for (long end = System.currentTimeMillis() + 2500; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        printHooks("Hooks installed in " + packageName + ":");
        fireViewHooks();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        printWindows();
    }

    /** The windows the entries added to the app's WindowManager, e.g. the pulse bars or the AOD clock. */
    private static void printWindows() throws Exception {
        Field views = WindowManagerGlobal.class.getDeclaredField("mViews");
        views.setAccessible(true);
        for (Object window : new ArrayList<>((List<?>) views.get(WindowManagerGlobal.getInstance()))) {
            View view = (View) window;
            String children = view instanceof ViewGroup ? ", " + ((ViewGroup) view).getChildCount() + " children" : "";
            System.out.println("Window added: " + view.getClass().getName() + " " + view.getWidth() + "x" + view.getHeight() + children);
        }
    }

    /** Loads every entry of assets/xposed_init into the package, each in its own try as the framework does. */
    public static List<Object> loadPackage(String packageName) throws Exception {
        XC_LoadPackage.LoadPackageParam param = new XC_LoadPackage.LoadPackageParam();
        param.packageName = packageName;
        param.classLoader = XposedHost.class.getClassLoader();
        List<Object> entries = new ArrayList<>();
        Application app = RuntimeEnvironment.getApplication();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(app.getAssets().open("xposed_init")))) {
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                try {
                    Object entry = Class.forName(line, true, param.classLoader).getDeclaredConstructor().newInstance();
                    if (entry instanceof IXposedHookLoadPackage) {
                        ((IXposedHookLoadPackage) entry).handleLoadPackage(param);
                    }
                    entries.add(entry);
                    System.out.println("Loaded " + line);
                } catch (Throwable t) {
                    System.out.println("Failed to load " + line + ": " + t);
                }
            }
        }
        return entries;
    }

    /** The hooked app's context: the run's own, under the hooked package's name. */
    public static Context appContext(String packageName) {
        return new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return packageName;
            }
        };
    }

    /** Fires the hooks on Application.attach(Context) with a fresh Application, as the app's bind does. */
    public static Application attachApplication(String packageName) throws Throwable {
        Application application = new Application();
        Method attach = Application.class.getDeclaredMethod("attach", Context.class);
        for (Member member : hookedMembers()) {
            if (member.equals(attach)) {
                XposedBridge.callHooked(attach, application, appContext(packageName));
                System.out.println("Fired Application.attach");
            }
        }
        return application;
    }

    /**
     * Fires each hooked no-argument method of a view, or of one of the host app's own classes, on a new
     * instance, as the app does when it inflates a view or starts a component.
     */
    private static void fireViewHooks() {
        for (Member member : hookedMembers()) {
            Class<?> type = member.getDeclaringClass();
            boolean view = View.class.isAssignableFrom(type);
            if (!(member instanceof Method) || ((Method) member).getParameterCount() != 0 || Modifier.isStatic(member.getModifiers())
                    || !(view || type.getName().startsWith("com.android.systemui.") || type.getName().startsWith("com.android.server."))) {
                continue;
            }
            try {
                Object target;
                if (!view) {
                    Constructor<?> constructor = type.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    target = constructor.newInstance();
                } else if (Modifier.isAbstract(type.getModifiers())) {
                    target = new FrameLayout(RuntimeEnvironment.getApplication());
                } else {
                    target = type.getConstructor(Context.class).newInstance(RuntimeEnvironment.getApplication());
                }
                XposedBridge.callHooked(member, target);
                String children = target instanceof ViewGroup ? ", children now " + ((ViewGroup) target).getChildCount() : "";
                System.out.println("Fired " + type.getName() + "#" + member.getName() + " on a new " + target.getClass().getSimpleName() + children);
            } catch (NoSuchMethodException e) {
                System.out.println("Not fired " + type.getName() + "#" + member.getName() + ": the host cannot build one here");
            } catch (Throwable t) {
                System.out.println("Fired " + type.getName() + "#" + member.getName() + ": " + t);
            }
        }
    }

    private static List<Member> hookedMembers() {
        synchronized (XposedBridge.hooks) {
            return new ArrayList<>(XposedBridge.hooks.keySet());
        }
    }

    private static void printHooks(String title) {
        System.out.println(title);
        synchronized (XposedBridge.hooks) {
            for (Map.Entry<Member, List<XC_MethodHook>> e : XposedBridge.hooks.entrySet()) {
                List<String> names = new ArrayList<>();
                for (XC_MethodHook hook : e.getValue()) {
                    names.add(hook.getClass().getSimpleName());
                }
                System.out.println("  " + e.getKey().getDeclaringClass().getName() + "#" + e.getKey().getName() + " <- " + names);
            }
        }
    }
}
