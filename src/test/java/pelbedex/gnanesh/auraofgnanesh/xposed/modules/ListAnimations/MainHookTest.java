/*
 * Tests the list animation hook by loading it into a test Xposed host for an example package and
 * calling hooked methods through XposedBridge.callHooked. Settings are first chosen on the real
 * settings screen. Attaching the application then reads them into ModuleConfig and registers a
 * receiver for the cache refresh action. The tests check which members get hooked, that SystemUI
 * is skipped, and that list items and RecyclerView children get an animation with the saved
 * duration and start alpha. They also check that the disable switch stops the animation and that a
 * settings change reaches the next item.
 */
package pelbedex.gnanesh.auraofgnanesh.xposed.modules.ListAnimations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.Transformation;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Member;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import pelbedex.gnanesh.auraofgnanesh.start.XposedHost;
import pelbedex.gnanesh.auraofgnanesh.xposed.ListAnimSettingsActivity;
import pelbedex.gnanesh.auraofgnanesh.xposed.ListAnimSettingsActivityTest;
import unnamed.ListAnimationHook;
import unnamed.BindApplicationHook;
import unnamed.CacheRefreshReceiver;
import unnamed.ModuleConfig;
import unnamed.ModuleHook;

@RunWith(RobolectricTestRunner.class)
public class MainHookTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshProcess() {
        // Hooks and the kept context are static, so clearing them makes every test start like a
        // new process.
        XposedBridge.hooks.clear();
        MainHook.appContext = null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Chooses mode, duration and intensity on the list animation screen. */
    private static ListAnimSettingsActivity choose(int mode, int durationProgress, int intensityProgress) {
        // Idling after the spinner and again after the seekbars lets their posted work run before
        // the hook reads the settings.
        ListAnimSettingsActivity screen = ListAnimSettingsActivityTest.open();
        screen.animationSpinner.setSelection(mode);
        idle();
        screen.durationSeekBar.setProgress(durationProgress);
        screen.intensitySeekBar.setProgress(intensityProgress);
        idle();
        return screen;
    }

    /**
     * Loading installs only the attach hook; attaching then adds the list hooks, as the first two
     * tests show.
     */
    private static void startApp() throws Throwable {
        XposedHost.loadPackage("com.example.app");
        XposedHost.attachApplication("com.example.app");
    }

    /** A ListView item as the app shows it: setAdapter, then getView, through the kept hooks. */
    private View listItem() throws Throwable {
        // setAdapter runs first because getView only gains its ModuleHook after it, as
        // hooksListsAndViewGroupsAsTheyAttach checks.
        ListView list = new ListView(app);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(app, android.R.layout.simple_list_item_1, new String[]{"a"});
        XposedBridge.callHooked(ListView.class.getDeclaredMethod("setAdapter", ListAdapter.class), list, adapter);
        return (View) XposedBridge.callHooked(ArrayAdapter.class.getDeclaredMethod("getView", int.class, View.class, ViewGroup.class), adapter, 0, null, list);
    }

    private View recyclerChild() throws Throwable {
        View child = new TextView(app);
        XposedBridge.callHooked(RecyclerView.class.getDeclaredMethod("onChildAttachedToWindow", View.class), new RecyclerView(app), child);
        return child;
    }

    /**
     * With the start time at 0, asking for time 0 gives the first frame, which is the alpha the
     * item starts from.
     */
    private static float startAlpha(Animation animation) {
        Transformation t = new Transformation();
        animation.setStartTime(0);
        animation.getTransformation(0, t);
        return t.getAlpha();
    }

    /** Each hooked member with the kinds and modes of its callbacks. */
    private static Map<String, String> hooks() {
        // A TreeMap keeps its keys sorted, so toString gives a stable string for the exact
        // comparisons.
        Map<String, String> found = new TreeMap<>();
        for (Map.Entry<Member, List<XC_MethodHook>> e : XposedBridge.hooks.entrySet()) {
            StringBuilder kinds = new StringBuilder();
            for (XC_MethodHook hook : e.getValue()) {
                // A ListAnimationHook gets its mode number appended, for example
                // ListAnimationHook2; every other hook shows only its class name.
                kinds.append(hook.getClass().getSimpleName()).append(hook instanceof ListAnimationHook ? ((ListAnimationHook) hook).mode : "").append(' ');
            }
            found.put(e.getKey().getDeclaringClass().getSimpleName() + "#" + e.getKey().getName(), kinds.toString().trim());
        }
        return found;
    }

    @Test
    public void attachKeepsContextRegistersRefreshReceiverAndLoadsSettings() throws Throwable {
        choose(44, 15, 50);
        // Clearing the loaded settings shows that attach reads them again rather than keeping
        // earlier values.
        ModuleConfig.prefs = null;
        ModuleConfig.animationMode = -1;
        XposedHost.loadPackage("com.example.app");
        // Before attach, the only hooked member is Application#attach.
        assertEquals("{Application#attach=BindApplicationHook}", hooks().toString());
        XposedHost.attachApplication("com.example.app");
        assertEquals("com.example.app", MainHook.appContext.getPackageName());
        assertEquals(44, ModuleConfig.animationMode);
        boolean registered = false;
        // Looks for a CacheRefreshReceiver registered for the refresh action among every receiver
        // registered on the application.
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            registered |= w.broadcastReceiver instanceof CacheRefreshReceiver
                    && w.intentFilter.hasAction("pelbedex.gnanesh.auraofgnanesh.REFRESH_CACHE");
        }
        assertTrue(registered);
    }

    @Test
    public void hooksListsAndViewGroupsAsTheyAttach() throws Throwable {
        startApp();
        // Modes 0, 2 and 4 tell the ListView, RecyclerView and ViewGroup hooks apart.
        assertEquals("{Application#attach=BindApplicationHook, ListView#setAdapter=ListAnimationHook0, "
                + "RecyclerView#onChildAttachedToWindow=ListAnimationHook2, ViewGroup#onAttachedToWindow=ListAnimationHook4}", hooks().toString());
        listItem();
        assertEquals("ModuleHook", hooks().get("ArrayAdapter#getView"));
    }

    @Test
    public void skipsSystemUi() throws Throwable {
        // No BindApplicationHook in mode 1 may be installed for the SystemUI package.
        XposedHost.loadPackage("com.android.systemui");
        for (List<XC_MethodHook> callbacks : XposedBridge.hooks.values()) {
            for (XC_MethodHook hook : callbacks) {
                assertTrue(!(hook instanceof BindApplicationHook) || ((BindApplicationHook) hook).mode != 1);
            }
        }
    }

    @Test
    public void itemsPlayTheSavedModeDurationAndIntensity() throws Throwable {
        // Mode 10 with duration progress 30 and intensity progress 60; the test expects an 800 ms
        // animation.
        choose(10, 30, 60);
        startApp();
        // Both entry points, a ListView item and a RecyclerView child, must get the same
        // animation.
        for (View item : new View[]{listItem(), recyclerChild()}) {
            Animation animation = item.getAnimation();
            assertEquals(800, animation.getDuration());
            // Mode 10 fades in from 1 - 0.5 * (0.5 + 1.5 * 0.6)
            assertEquals(0.3f, startAlpha(animation), 1e-4f);
        }
    }

    @Test
    public void bounceSlideKeepsItsBounce() throws Throwable {
        choose(8, 30, 60);
        startApp();
        AnimationSet set = (AnimationSet) recyclerChild().getAnimation();
        set.initialize(100, 100, 100, 100); // as the first frame drawn does
        // Even after initialize, the first child animation keeps its BounceInterpolator.
        assertTrue(set.getAnimations().get(0).getInterpolator() instanceof BounceInterpolator);
    }

    @Test
    public void disabledPlaysNothing() throws Throwable {
        // The switch click saves animations as off before the app starts.
        choose(10, 30, 60).enableSwitch.performClick();
        startApp();
        assertNull(listItem().getAnimation());
        assertNull(recyclerChild().getAnimation());
    }

    @Test
    public void refreshBroadcastAppliesToTheNextItem() throws Throwable {
        ListAnimSettingsActivity screen = choose(10, 30, 60);
        startApp();
        assertEquals(0.3f, startAlpha(recyclerChild().getAnimation()), 1e-4f);
        // No restart happens here: after idling, ModuleConfig already holds 47, and the next
        // child's animation starts at alpha 0.
        screen.animationSpinner.setSelection(47);
        idle();
        assertEquals(47, ModuleConfig.animationMode);
        assertEquals(0f, startAlpha(recyclerChild().getAnimation()), 1e-4f);
    }
}
