/*
 * Robolectric tests for the screen-off animation module as it loads into a simulated
 * system_server. Settings reach the module as persist.sys.aura.anim.* system properties. boot
 * overrides them directly, while saveThenBoot writes them through the screen-off settings screen
 * and DeviceState.restore. XposedHost.loadPackage("android") then loads the module. The tests read
 * the hook registry XposedBridge.hooks and drive hooked DisplayPowerController and ColorFade
 * methods through XposedBridge.callHooked, using instances built without the display service.
 * Static fields such as ScreenAnimationHook.sSpeedMs and sBeam carry results between calls, so
 * every test boots before it asserts.
 */
package pelbedex.gnanesh.auraofgnanesh.xposed.modules.ScreenAnimation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Looper;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.List;

import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;
import pelbedex.gnanesh.auraofgnanesh.R;
import pelbedex.gnanesh.auraofgnanesh.start.DeviceState;
import pelbedex.gnanesh.auraofgnanesh.start.XposedHost;
import pelbedex.gnanesh.auraofgnanesh.xposed.ScreenOffAnimationActivity;
import pelbedex.gnanesh.auraofgnanesh.xposed.ScreenOffAnimationActivityTest;

@RunWith(RobolectricTestRunner.class)
public class ScreenAnimationHookTest {
    /** The properties as the screen-off screen's Save sends them, then the host loads system_server. */
    private static List<Object> boot(String enabled, int id, int speed) throws Exception {
        // The three overrides go in before loadPackage so the load sees them; each value is passed
        // as a string, because system properties are strings.
        ShadowSystemProperties.override("persist.sys.aura.anim.enabled", enabled);
        ShadowSystemProperties.override("persist.sys.aura.anim.id", String.valueOf(id));
        ShadowSystemProperties.override("persist.sys.aura.anim.speed", String.valueOf(speed));
        // The returned list holds the loaded entries, which readsTheSavedSettings scans for a
        // ScreenAnimationHook.
        return XposedHost.loadPackage("android");
    }

    /**
     * Matches only on the declaring class (under com.android.server.display) and the method name,
     * so a hook on any overload with that name counts.
     */
    private static boolean hooked(String type, String name) {
        for (Member m : XposedBridge.hooks.keySet()) {
            if (m.getDeclaringClass().getName().equals("com.android.server.display." + type) && m.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * system_server's DisplayPowerController (android-all's own) is built by the display service, which does not
     * run here: the screen-off hooks use only its ColorFade off animator, so it is allocated with just that.
     */
    private static Object controller() throws Exception {
        // Unsafe.allocateInstance creates the controller without running any constructor, so every
        // field except the one set below keeps its default of null or zero.
        Field theUnsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Object unsafe = theUnsafe.get(null);
        Class<?> type = Class.forName("com.android.server.display.DisplayPowerController");
        Object dpc = unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, type);
        Field animator = type.getDeclaredField("mColorFadeOffAnimator");
        animator.setAccessible(true);
        // A fresh ObjectAnimator carries the default duration, which the disabled test compares
        // against after the state change.
        animator.set(dpc, new ObjectAnimator());
        return dpc;
    }

    private static Method method(String type, String name, Class<?>... params) throws Exception {
        return Class.forName("com.android.server.display." + type).getDeclaredMethod(name, params);
    }

    /**
     * Reads the field back through XposedHelpers, so it sees whatever animator and duration the
     * hooks left there.
     */
    private static long offDuration(Object dpc) {
        return ((ValueAnimator) XposedHelpers.getObjectField(dpc, "mColorFadeOffAnimator")).getDuration();
    }

    /**
     * The screen-off state change as the display power handler fires it. Past the hooks, the controller's own
     * code needs the display service, which stops it here.
     */
    private static void stateChange(Object dpc) {
        try {
            // Because any Throwable is swallowed, callers judge the hook by its effect on the off
            // animator's duration, not by this call's outcome.
            XposedBridge.callHooked(method("DisplayPowerController", "animateScreenStateChange", int.class, int.class, boolean.class), dpc, 1, 0, true);
        } catch (Throwable expected) {
        }
    }

    private static Object colorFade() throws Exception {
        // The int constructor is made accessible and called with 0, giving a ColorFade whose
        // prepare, draw and dismiss can be called through their hooks.
        Constructor<?> ctor = Class.forName("com.android.server.display.ColorFade").getDeclaredConstructor(int.class);
        ctor.setAccessible(true);
        return ctor.newInstance(0);
    }

    @Test
    public void readsTheSavedSettings() throws Exception {
        boolean loaded = false;
        // With enabled "true", id 14 and speed 700, the load must yield a ScreenAnimationHook
        // entry and set scale animation and a 700 ms speed; |= keeps loaded true once any entry
        // matches.
        for (Object entry : boot("true", 14, 700)) {
            loaded |= entry instanceof ScreenAnimationHook;
        }
        assertTrue(loaded);
        assertTrue(ScreenAnimationConfig.shouldForceAnimation());
        assertTrue(ScreenAnimationConfig.isScaleAnimationEnabled());
        assertEquals(700, ScreenAnimationHook.sSpeedMs);
        // screenOffAnimation maps ids to kinds: 7 gives CRT and 12 gives fade.
        assertEquals(ScreenAnimationConfig.SCREEN_OFF_CRT, ScreenAnimationHook.screenOffAnimation(7));
        assertEquals(ScreenAnimationConfig.SCREEN_OFF_FADE, ScreenAnimationHook.screenOffAnimation(12));
        // A second boot in the same test, with "false" and id 0, shows that the load reads the
        // properties again: forcing turns off and id 0 selects CRT.
        boot("false", 0, 400);
        assertFalse(ScreenAnimationConfig.shouldForceAnimation());
        assertTrue(ScreenAnimationConfig.isCrtAnimationEnabled());
    }

    /** The screen-off screen's Save as a user makes it, then the host command's restore and load of system_server. */
    private static void saveThenBoot(int animation, int speed) throws Exception {
        ScreenOffAnimationActivity screen = Robolectric.buildActivity(ScreenOffAnimationActivity.class).setup().get();
        ((Spinner) screen.findViewById(R.id.animation_spinner)).setSelection(animation);
        ((Spinner) screen.findViewById(R.id.speed_spinner)).setSelection(speed);
        // Runs whatever the spinner selections posted to the main looper before Save reads the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing earlier toasts means awaitToast can only match the toast from this save.
        ShadowToast.reset();
        screen.findViewById(R.id.save_button).performClick();
        // The save's root shell runs on a worker thread; its toast tells that it is done.
        ScreenOffAnimationActivityTest.awaitToast("Settings saved!");
        // Restore comes before the load, as in the host command, so the loaded module reads what
        // restore put back.
        DeviceState.restore(RuntimeEnvironment.getApplication());
        XposedHost.loadPackage("android");
    }

    @Test
    public void whatTheScreenSavesReachesTheHookAfterARestore() throws Exception {
        // Starts without a target/su-props.txt left over from an earlier run.
        new File("target/su-props.txt").delete();
        ShadowEnvironment.addExternalDir("emulated/0");
        // Spinner positions 1 and 1 give scale animation at 300 ms, and positions 12 and 4 give
        // fade at 700 ms; the second save replaces the first.
        saveThenBoot(1, 1);
        assertTrue(ScreenAnimationConfig.isScaleAnimationEnabled());
        assertEquals(300, ScreenAnimationHook.sSpeedMs);
        saveThenBoot(12, 4);
        assertTrue(ScreenAnimationConfig.isFadeAnimationEnabled());
        assertEquals(700, ScreenAnimationHook.sSpeedMs);
        assertTrue(ScreenAnimationConfig.shouldForceAnimation());
    }

    @Test
    public void startsTheScreenStateHooks() throws Exception {
        boot("true", 0, 400);
        assertTrue(hooked("DisplayPowerController", "animateScreenStateChange"));
        assertTrue(hooked("DisplayPowerController", "updatePowerState"));
        assertTrue(hooked("DisplayPowerController", "setScreenState"));
        assertTrue(hooked("DisplayPowerState", "setScreenState"));
        assertTrue(hooked("ColorFade", "prepare"));
        assertTrue(hooked("ColorFade", "draw"));
    }

    @Test
    public void screenOffPlaysTheChosenAnimationThroughCustomElectronBeam() throws Throwable {
        // Id 1 at 300 ms: the state change must set the off animator's duration to 300, and
        // prepare must return true and create sBeam.
        boot("true", 1, 300);
        Object dpc = controller();
        stateChange(dpc);
        assertEquals(300, offDuration(dpc));
        Object fade = colorFade();
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(true, XposedBridge.callHooked(method("ColorFade", "prepare", Context.class, int.class), fade, context, ScreenAnimationConfig.MODE_COOL_DOWN));
        assertNotNull(ScreenAnimationHook.sBeam);
        // Animation id 1 maps to MODE_SCALE_DOWN, even though prepare was called with
        // MODE_COOL_DOWN.
        assertEquals(ScreenAnimationConfig.MODE_SCALE_DOWN, ScreenAnimationConfig.getAnimationMode(1));
        // draw(0.5f) returns true and passes the level to the beam's mCurrentLevel unchanged;
        // dismiss then clears sBeam.
        assertEquals(true, XposedBridge.callHooked(method("ColorFade", "draw", float.class), fade, 0.5f));
        assertEquals(0.5f, (float) XposedHelpers.getObjectField(ScreenAnimationHook.sBeam, "mCurrentLevel"), 0f);
        XposedBridge.callHooked(method("ColorFade", "dismiss"), fade);
        assertNull(ScreenAnimationHook.sBeam);
    }

    @Test
    public void disabledLeavesTheScreenOffPathAlone() throws Throwable {
        boot("false", 1, 300);
        Object dpc = controller();
        // With the module disabled, the duration read before the state change must survive it
        // unchanged.
        long duration = offDuration(dpc);
        stateChange(dpc);
        assertEquals(duration, offDuration(dpc));
        Object fade = colorFade();
        // The top stack frame is checked only if prepare throws; if it returns normally, nothing
        // is asserted here.
        try {
            XposedBridge.callHooked(method("ColorFade", "prepare", Context.class, int.class), fade, RuntimeEnvironment.getApplication(), ScreenAnimationConfig.MODE_COOL_DOWN);
        } catch (Throwable t) {
            // ColorFade's own prepare ran: it needs the display service, which does not run here.
            assertEquals("com.android.server.display.ColorFade", t.getStackTrace()[0].getClassName());
        }
        // The draw hook does not take over, so draw returns false and no beam is ever created.
        assertEquals(false, XposedBridge.callHooked(method("ColorFade", "draw", float.class), fade, 0.5f));
        assertNull(ScreenAnimationHook.sBeam);
    }
}
