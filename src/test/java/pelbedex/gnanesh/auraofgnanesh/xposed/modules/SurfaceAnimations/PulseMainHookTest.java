/*
 * Robolectric tests for the pulse visualizer module in SystemUI. PulseSettingsActivity saves the
 * edge settings, and XposedHost.loadPackage starts the module. A thread in the module waits for
 * external storage to be mounted before it creates the static PulseAnimationEngine.instance. The
 * engine attaches one EdgeView per enabled edge, and each view's levels follow Visualizer FFT
 * data. setUp resets PulseMainHook.initialized and the engine instance so each test starts the
 * engine afresh. Native graphics mode makes drawn bitmaps hold real pixels.
 */
package pelbedex.gnanesh.auraofgnanesh.xposed.modules.SurfaceAnimations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowVisualizer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import pelbedex.gnanesh.auraofgnanesh.R;
import pelbedex.gnanesh.auraofgnanesh.start.XposedHost;
import pelbedex.gnanesh.auraofgnanesh.xposed.PulseSettingsActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PulseMainHookTest {
    /**
     * The test reads the commands passed to the root shell from this file; the storage test
     * expects the SystemUI restart command here.
     */
    private final File suLog = new File("target/su.log");
    private File downloads;

    @Before
    public void setUp() {
        ShadowEnvironment.addExternalDir("emulated/0");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        PulseMainHook.initialized = false;
        PulseAnimationEngine.instance = null;
    }

    /** Loads the module into SystemUI and waits for the storage wait thread to start the engine. */
    private PulseAnimationEngine hostSystemUi() throws Exception {
        XposedHost.loadPackage("com.android.systemui");
        // Polls up to 100 × 50 ms = 5 s for the engine and returns null if it never appears.
        for (int i = 0; i < 100 && PulseAnimationEngine.instance == null; i++) Thread.sleep(50);
        PulseAnimationEngine engine = PulseAnimationEngine.instance;
        // Runs the setup work the engine posted to the main looper, so views exist before the test
        // inspects them.
        shadowOf(Looper.getMainLooper()).idle();
        return engine;
    }

    /** The pulse screen saves TOP (solid red, 40 bars, opacity 255) and RIGHT (custom gradient) on. */
    private void saveTwoEdges() {
        PulseSettingsActivity a = Robolectric.buildActivity(PulseSettingsActivity.class).setup().get();
        a.findViewById(R.id.checkbox_top_edge).performClick();
        ((SeekBar) a.findViewById(R.id.seekbar_bars)).setProgress(30);
        a.solidColor = 0xFFFF0000;
        a.findViewById(R.id.tab_right).performClick();
        a.findViewById(R.id.checkbox_right_edge).performClick();
        a.findViewById(R.id.radio_gradient_custom).performClick();
        a.findViewById(R.id.btn_save_edge).performClick();
        a.findViewById(R.id.btn_save_pulse).performClick();
    }

    /**
     * The view must be laid out first, since a bitmap of zero width or height cannot be created.
     */
    private static Bitmap draw(PulseAnimationEngine.EdgeView view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void waitsForStorageThenStartsTheEngineOnceAndRestartsSystemUi() throws Exception {
        // The marker is present and storage is removed before the load; the load must delete the
        // marker, and no engine may start while storage stays unmounted, even after 1.5 s.
        File marker = new File(downloads, ".pulse_initialized");
        marker.createNewFile();
        suLog.delete();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        XposedHost.loadPackage("com.android.systemui");
        assertFalse(marker.exists());
        Thread.sleep(1500);
        assertEquals(null, PulseAnimationEngine.instance);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Once storage mounts, the test waits up to 5 s for the root log; it must then hold
        // exactly one killall of com.android.systemui, and the engine must report itself
        // initialized.
        for (int i = 0; i < 100 && !suLog.exists(); i++) Thread.sleep(50);
        PulseAnimationEngine engine = PulseAnimationEngine.instance;
        assertTrue(engine.initialized);
        assertEquals("killall com.android.systemui\n", new String(Files.readAllBytes(suLog.toPath())));
        shadowOf(Looper.getMainLooper()).idle();
        // Calling initializeEngine and init a second time must post nothing, leaving the main
        // looper idle: the engine starts once.
        PulseMainHook.initializeEngine(getClass().getClassLoader());
        engine.init(RuntimeEnvironment.getApplication(), getClass().getClassLoader());
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void drawsTheSavedEdgesAndFollowsTheLevels() throws Exception {
        saveTwoEdges();
        PulseAnimationEngine engine = hostSystemUi();
        // The 2 s of simulated time lets the delayed setup attach both views: the top edge (0)
        // with 40 levels in solid red, and the right edge (3) with 32 levels in color mode 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, engine.views.size());
        PulseAnimationEngine.EdgeView top = engine.views.get(0), right = engine.views.get(1);
        assertEquals(0, top.edge);
        assertEquals(3, right.edge);
        assertEquals(40, top.levels.length);
        assertEquals(32, right.levels.length);
        assertEquals(0xFFFF0000, top.customColor);
        assertEquals(1, right.colorMode);
        assertTrue(top.isAttachedToWindow() && right.isAttachedToWindow());
        // Samples the middle of the first of 40 bars; for a width of 1080 that is x = 13.
        int x = (int) (top.getWidth() / 40f / 2);
        // Before any FFT data, the pixel 5 px past the gap is transparent.
        assertEquals(0, draw(top).getPixel(x, top.gap + 5));
        ShadowVisualizer visualizer = shadowOf(engine.visualizer);
        visualizer.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getFft(byte[] fft) {
                // Every FFT byte set to 64 gives each bar a magnitude of hypot(64, 64) / 128 ≈
                // 0.707, so the first level must be 0.707 within 0.01.
                Arrays.fill(fft, (byte) 64);
                return 0;
            }
        });
        visualizer.triggerDataCapture();
        assertEquals(Math.hypot(64, 64) / 128, top.levels[0], 0.01);
        Bitmap drawn = draw(top);
        // At level 0.707 the bar now covers 5 px past the gap in red, but not 25 px past it.
        assertEquals(0xFFFF0000, drawn.getPixel(x, top.gap + 5));
        assertEquals(0, drawn.getPixel(x, top.gap + 25));
    }

    @Test
    public void rebuildsOnConfigurationAndDisplayChanges() throws Exception {
        saveTwoEdges();
        PulseAnimationEngine engine = hostSystemUi();
        PulseAnimationEngine.EdgeView first = engine.views.get(0);
        // A configuration change must replace the views: the first view is detached and a new
        // instance takes its place.
        RuntimeEnvironment.getApplication().onConfigurationChanged(new Configuration());
        shadowOf(Looper.getMainLooper()).idle();
        PulseAnimationEngine.EdgeView second = engine.views.get(0);
        assertNotSame(first, second);
        assertFalse(first.isAttachedToWindow());
        Display display = ((WindowManager) engine.context.getSystemService("window")).getDefaultDisplay();
        // Switching the display to landscape at rotation 90 and advancing 400 ms must update
        // engine.rotation and rebuild both views again.
        ShadowDisplayManager.changeDisplay(display.getDisplayId(), "+land");
        shadowOf(display).setRotation(Surface.ROTATION_90);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(Surface.ROTATION_90, engine.rotation);
        assertNotSame(second, engine.views.get(0));
        assertEquals(2, engine.views.size());
    }

    /** Runs the start-test animation task and steps the frames, returning the highest level seen. */
    private static float peakWhilePlaying(PulseAnimationEngine engine, float[] levels) {
        // With the choreographer paused, frames advance only as the looper's clock moves: 120
        // steps of 16 ms cover 1.92 s.
        ShadowChoreographer.setPaused(true);
        PulseAnimationEngine.runStartTestAnimationTask(engine);
        float peak = 0;
        for (int i = 0; i < 120; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // levels[20] is a middle bar of the top edge's 40.
            peak = Math.max(peak, levels[20]);
        }
        return peak;
    }

    @Test
    public void watchdogRestartsAStoppedVisualizerAndTheTestAnimationPlaysOnce() throws Exception {
        saveTwoEdges();
        PulseAnimationEngine engine = hostSystemUi();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        File marker = new File(downloads, ".pulse_initialized");
        // After startup the marker exists and the bars are flat; deleting it lets the start-test
        // animation play once, raising the middle bar above 0.5 and then dropping it back to 0.
        assertTrue(marker.exists());
        float[] levels = engine.views.get(0).levels;
        assertEquals(0f, levels[20], 0f);
        marker.delete();
        assertTrue(peakWhilePlaying(engine, levels) > 0.5f);
        assertEquals(0f, levels[20], 0f);
        // A second run with the marker back in place must leave the bar at 0, so the animation
        // plays only once.
        assertEquals(0f, peakWhilePlaying(engine, levels), 0f);
        android.media.audiofx.Visualizer old = engine.visualizer;
        // Disabling the visualizer and advancing 5 s must make the engine swap in a new, enabled
        // Visualizer, while getInstance still returns the same engine.
        old.setEnabled(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNotSame(old, engine.visualizer);
        assertTrue(engine.visualizer.getEnabled());
        assertSame(engine, PulseAnimationEngine.getInstance());
    }
}
