/*
 * Runs the module's SurfaceControl hooks as loaded into com.android.systemui, calls
 * Transaction.show through the stub XposedBridge and records every setPosition and setAlpha made
 * through it. Before each test the static hook registry, the animator cache and the config
 * singleton are emptied and the package is loaded again, so hooks from one test never run in the
 * next. The tests advance time on Robolectric's paused main looper to check three things. A show
 * on a task leash is swallowed and animated, the frames follow the values set on the gesture
 * screen, and clicking the enable switch on that screen lets show run normally again.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceControl;
import android.widget.SeekBar;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import pelbedex.gnanesh.auraofgnanesh.R;
import pelbedex.gnanesh.auraofgnanesh.start.XposedHost;
import pelbedex.gnanesh.auraofgnanesh.xposed.GestureSettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class SurfaceControlHooksTest {
    /**
     * Each entry holds x, y and the uptime of the call, so the tests can check both the path and
     * the timing of the frames.
     */
    final List<float[]> positions = new ArrayList<>();
    final List<Float> alphas = new ArrayList<>();
    Method show;

    @Before
    public void loadIntoSystemUi() throws Exception {
        // The registry and caches are static, so clearing them before loading keeps earlier tests'
        // hooks and state out of this one.
        XposedBridge.hooks.clear();
        SurfaceControlHooks.concurrentCache.clear();
        ConfigHolder.instance = null;
        XposedHost.loadPackage("com.android.systemui");
        // Tests never call show directly; they go through callHooked so the module's hooks run as
        // they would on a device.
        show = SurfaceControl.Transaction.class.getDeclaredMethod("show", SurfaceControl.class);
        // These recording hooks fire only for calls that go through XposedBridge.callHooked, which
        // XposedHelpers.callMethod uses; a direct call on the transaction would bypass them.
        XposedBridge.hookMethod(SurfaceControl.Transaction.class.getDeclaredMethod("setPosition",
                SurfaceControl.class, float.class, float.class), new XC_MethodHook() {
            @Override
            public void beforeHookedMethod(MethodHookParam p) {
                // The uptime is stored as a float next to the coordinates; under the paused looper
                // it advances only when the test idles the looper.
                positions.add(new float[]{(Float) p.args[1], (Float) p.args[2], SystemClock.uptimeMillis()});
            }
        });
        XposedBridge.hookMethod(SurfaceControl.Transaction.class.getDeclaredMethod("setAlpha",
                SurfaceControl.class, float.class), new XC_MethodHook() {
            @Override
            public void beforeHookedMethod(MethodHookParam p) {
                alphas.add((Float) p.args[1]);
            }
        });
    }

    static SurfaceControl leash(String name) {
        // A buffer width of 1000 is the width in the expected starting x of -2000.
        return new SurfaceControl.Builder().setName(name).setBufferSize(1000, 2000).build();
    }

    @Test
    public void showOnTaskLeashIsSuppressedAndStartsAnimator() throws Throwable {
        SurfaceControl task = leash("Task=7");
        // An unhooked show returns the transaction itself, so a null result means a before-hook
        // set the result and skipped the original call.
        assertNull(XposedBridge.callHooked(show, new SurfaceControl.Transaction(), task));
        assertTrue(SurfaceControlHooks.concurrentCache.get(task) instanceof OverlayAnimator);
        // Idling 700 ms runs the animator's frames; the cache entry is gone afterwards, so the
        // finished animator has been removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertTrue(positions.size() > 10);
        assertFalse(SurfaceControlHooks.concurrentCache.containsKey(task));
    }

    @Test
    public void framesFollowTheGestureScreen() throws Throwable {
        GestureSettingsActivity screen = Robolectric.buildActivity(GestureSettingsActivity.class).setup().get();
        ((Spinner) screen.findViewById(R.id.spinner_animation_type)).setSelection(0);
        // Spinner posts its selection callback, so the looper must run before the screen has
        // stored the chosen effect.
        shadowOf(Looper.getMainLooper()).idle();
        ((SeekBar) screen.findViewById(R.id.seekbar_duration)).setProgress(18);
        ((SeekBar) screen.findViewById(R.id.seekbar_intensity)).setProgress(50);
        XposedBridge.callHooked(show, new SurfaceControl.Transaction(), leash("Task=8"));
        // 1200 ms covers the 1000 ms animation with slack for the last frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        // The frames span the saved 1000 ms
        assertEquals(1000f, positions.get(positions.size() - 1)[2] - positions.get(0)[2], 20f);
        // Effect 0 "Slide from Left": x = -width * (1.5 * strength + 0.5) * (1 - eased).
        assertEquals(-1000f * 2.0f, positions.get(0)[0], 0.01f);
        // At the end eased is 1, so the factor (1 - eased) is 0 and x lands at 0.
        assertEquals(0f, positions.get(positions.size() - 1)[0], 0.01f);
        // The alpha starts fully transparent and ends opaque.
        assertEquals(0f, alphas.get(0), 0.001f);
        assertEquals(1f, alphas.get(alphas.size() - 1), 0.001f);
    }

    @Test
    public void refreshCacheFromTheScreenTurnsTakeOverOff() throws Throwable {
        GestureSettingsActivity screen = Robolectric.buildActivity(GestureSettingsActivity.class).setup().get();
        // With the screen's defaults the show is still swallowed, so take-over starts on.
        assertNull(XposedBridge.callHooked(show, new SurfaceControl.Transaction(), leash("Task=9")));
        screen.findViewById(R.id.switch_enable_gestures).performClick();
        // Idling lets the switch's change reach the hooks' cache before the next show.
        shadowOf(Looper.getMainLooper()).idle();
        SurfaceControl.Transaction tx = new SurfaceControl.Transaction();
        SurfaceControl task = leash("Task=10");
        // The original show now runs and returns its own transaction, and no animator is cached
        // for the leash.
        assertSame(tx, XposedBridge.callHooked(show, tx, task));
        assertFalse(SurfaceControlHooks.concurrentCache.containsKey(task));
    }
}
