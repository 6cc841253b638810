/*
 * Robolectric tests for the always-on-display clock in SystemUI. pick applies a style through
 * AODSelectActivity, and host loads and attaches SystemUI through XposedHost; the controller is
 * then read from MainHook.clockController. dozing simulates doze by setting the default display to
 * STATE_DOZE and calling the hooked DozeService.onStartDozing, then waits out the controller's 400
 * ms wall-clock delay. The tests check controller state, pixels and texts drawn by
 * AodClockOverlay, and the main looper's queue. reset clears the controller and all hooks before
 * each test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.view.Display;

import com.android.systemui.doze.DozeService;

import de.robv.android.xposed.XposedBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDisplay;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pelbedex.gnanesh.auraofgnanesh.R;
import pelbedex.gnanesh.auraofgnanesh.start.XposedHost;
import pelbedex.gnanesh.auraofgnanesh.xposed.AODSelectActivity;
import pelbedex.gnanesh.auraofgnanesh.xposed.modules.SurfaceAnimations.MainHook;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AodClockControllerTest {
    static final String SYSTEMUI = "com.android.systemui";

    @Before
    public void reset() {
        MainHook.clockController = null;
        XposedBridge.hooks.clear();
    }

    /** The AOD picker applies the given style, as a user would. */
    static void pick(String style) {
        AODSelectActivity picker = Robolectric.buildActivity(AODSelectActivity.class).setup().get();
        // Looks the style up by its index in CLOCKS; a name missing from CLOCKS gives -1.
        picker.currentIndex = java.util.Arrays.asList(AODSelectActivity.CLOCKS).indexOf(style);
        picker.refreshPreview();
        picker.findViewById(R.id.aod_apply).performClick();
    }

    /**
     * The load must come before the attach; the controller exists only after both, and is read
     * back from the static field.
     */
    static AodClockController host() throws Throwable {
        XposedHost.loadPackage(SYSTEMUI);
        XposedHost.attachApplication(SYSTEMUI);
        return MainHook.clockController;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static AodClockController dozing(String style) throws Throwable {
        pick(style);
        AodClockController controller = host();
        shadowOf(ShadowDisplay.getDefaultDisplay()).setState(Display.STATE_DOZE);
        XposedBridge.callHooked(DozeService.class.getDeclaredMethod("onStartDozing"), new DozeService());
        Thread.sleep(450); // the controller times the 400 ms on the wall clock
        // The simulated 1000 ms then runs the show work posted to the main looper.
        idle(1000);
        return controller;
    }

    @Test
    public void attachSetsUpControllerAndDozeHooks() throws Throwable {
        pick("calendar_ring");
        AodClockController controller = host();
        assertTrue(controller.initialized.get());
        assertEquals("calendar_ring", controller.clockView.clockStyle);
        // Exactly one hook each on onStartDozing and onDreamingStarted, so a single load installs
        // no duplicates.
        assertEquals(1, XposedBridge.hooksOf(DozeService.class.getDeclaredMethod("onStartDozing")).size());
        assertEquals(1, XposedBridge.hooksOf(DozeService.class.getDeclaredMethod("onDreamingStarted")).size());
    }

    @Test
    public void dozingShowsChosenStyle() throws Throwable {
        AodClockController controller = dozing("calendar_ring");
        assertEquals(DozeState.AOD_VISIBLE, controller.state);
        assertTrue(controller.clockShown.get());
        Bitmap bitmap = Bitmap.createBitmap(540, 960, Bitmap.Config.ARGB_8888);
        // The frame is written to target/aod-overlay.png, where it can be opened and inspected.
        controller.clockView.drawStyle(new Canvas(bitmap), System.currentTimeMillis());
        try (FileOutputStream out = new FileOutputStream("target/aod-overlay.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        int lit = 0;
        // Samples every 4th pixel both ways (135 × 240 = 32400 samples), ignoring alpha, and needs
        // more than 20 that are not black.
        for (int y = 0; y < 960; y += 4) for (int x = 0; x < 540; x += 4) if ((bitmap.getPixel(x, y) & 0xFFFFFF) != 0) lit++;
        assertTrue(lit > 20);
    }

    /** The texts one frame of the picked style draws. */
    static List<String> texts(AodClockOverlay clock, String style, long now) {
        pick(style);
        List<String> texts = new ArrayList<>();
        // Only the drawText(String, float, float, Paint) overload is recorded; text drawn through
        // any other overload is not collected.
        clock.drawStyle(new Canvas(Bitmap.createBitmap(540, 960, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        }, now);
        return texts;
    }

    @Test
    public void stylesDrawTheirOwnFaceAndToday() {
        AodClockOverlay clock = new AodClockOverlay();
        clock.attach(RuntimeEnvironment.getApplication());
        long now = System.currentTimeMillis();
        // The matrix rain's digits, not the plain digital time alone
        assertTrue(texts(clock, "neon_matrix", now).contains("1"));
        // Today's weekday in US English, upper case, such as "MONDAY".
        String today = new SimpleDateFormat("EEEE", Locale.US).format(now).toUpperCase();
        assertTrue(texts(clock, "half_concentric", now).contains(today));
    }

    @Test
    public void clockTicksAndJitters() throws Throwable {
        AodClockController controller = dozing("hyperos");
        // Advancing 61 s of simulated time passes the 60 s jitter.
        idle(61000);
        // The jitter ran at 60 s and re-posted itself; the 1 s tick keeps re-posting itself too.
        assertTrue(controller.handler.hasCallbacks(controller.hideTask));
        boolean ticking = false;
        // The queue is a linked list reached through the private fields mMessages and next; the
        // walk looks for a PollingTask due within the next second.
        Field next = Message.class.getDeclaredField("next");
        next.setAccessible(true);
        Field head = MessageQueue.class.getDeclaredField("mMessages");
        head.setAccessible(true);
        for (Message m = (Message) head.get(Looper.getMainLooper().getQueue()); m != null; m = (Message) next.get(m)) {
            ticking |= m.getCallback() instanceof PollingTask && m.getWhen() <= SystemClock.uptimeMillis() + 1000;
        }
        assertTrue(ticking);
    }

    @Test
    public void displayOnHidesAndDisabledConfigShowsNothing() throws Throwable {
        AodClockController controller = dozing("hyperos");
        assertTrue(controller.clockShown.get());
        // The screen-on broadcast must hide the clock and return the state to ACTIVE.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle(10);
        assertFalse(controller.clockShown.get());
        assertEquals(DozeState.ACTIVE, controller.state);

        reset();
        // With this config line in Downloads/aod_config.dat, the controller still initializes, but
        // it creates no clock view and installs no dozing hook.
        Files.write(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "aod_config.dat").toPath(),
                "0|1|hyperos|-1|48\n".getBytes());
        controller = host();
        assertTrue(controller.initialized.get());
        assertNull(controller.clockView);
        assertTrue(XposedBridge.hooksOf(DozeService.class.getDeclaredMethod("onStartDozing")).isEmpty());
    }

    @Test
    public void settingsBroadcastReloadsStyle() throws Throwable {
        AodClockController controller = dozing("hyperos");
        pick("hexagon_core");
        // idle(0) delivers the broadcast sent by the picker's apply, so the running controller
        // reloads and switches to the new style.
        idle(0);
        assertEquals("hexagon_core", controller.clockView.clockStyle);
    }
}
