/*
 * Tests the list animation settings screen and the tutorial screen it opens. follow() clicks a
 * button, checks that the started intent names the expected activity and builds that activity from
 * it; open() uses it to reach ListAnimSettingsActivity from MainActivity. The tests check
 * listanim_prefs, the refresh broadcast, the preview dialog's per-box animations, the root refresh
 * sequence in target/su.log, the tutorial's video handling, and that a refresh reloads
 * ModuleConfig and ConfigHolder. Root work runs on other threads, so some tests poll while idling
 * the main looper.
 */
package pelbedex.gnanesh.auraofgnanesh.xposed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.widget.GridLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.List;

import de.robv.android.xposed.XSharedPreferences;
import pelbedex.gnanesh.auraofgnanesh.R;
import unnamed.ConfigHolder;
import unnamed.ModuleConfig;

@RunWith(RobolectricTestRunner.class)
public class ListAnimSettingsActivityTest {
    static final File SU_LOG = new File("target/su.log");
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void clearSuLog() {
        SU_LOG.delete();
    }

    /** Clicks a button that starts a screen and starts that screen. */
    static <T extends Activity> T follow(Activity from, int button, Class<T> screen) {
        from.findViewById(button).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        // Failing here shows which screen the button really started, rather than building the
        // wrong activity from the intent.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The list animation screen, opened from MainActivity's entry. */
    public static ListAnimSettingsActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return follow(main, R.id.btn_open_listanim_settings, ListAnimSettingsActivity.class);
    }

    /**
     * Reads the same file the screen writes, through the application context, so values saved by
     * the activity are visible.
     */
    private SharedPreferences prefs() {
        return app.getSharedPreferences("listanim_prefs", Context.MODE_PRIVATE);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void switchSavesAndBroadcastsRefresh() {
        ListAnimSettingsActivity screen = open();
        // Broadcasts already sent during setup are counted first, so only the switch's broadcast
        // is checked.
        int sent = shadowOf(app).getBroadcastIntents().size();
        screen.enableSwitch.performClick();
        assertFalse(prefs().getBoolean("listanim_enabled", true));
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        assertEquals(sent + 1, broadcasts.size());
        assertEquals("pelbedex.gnanesh.auraofgnanesh.REFRESH_CACHE", broadcasts.get(sent).getAction());
    }

    @Test
    public void spinnerSavesModeAndShowsDescription() {
        ListAnimSettingsActivity screen = open();
        // Position 52 is saved as animation_mode 52 once the posted selection listener runs.
        screen.animationSpinner.setSelection(52);
        idle();
        assertEquals(52, prefs().getInt("animation_mode", 0));
        assertEquals("Celebration tada animation", screen.descriptionText.getText().toString());
    }

    @Test
    public void slidersSaveDurationAndIntensity() {
        ListAnimSettingsActivity screen = open();
        // Duration is 200 + 20 × progress, so 40 gives 1000 ms; intensity is progress / 100, so 75
        // gives 0.75. Both are saved and shown.
        screen.durationSeekBar.setProgress(40);
        screen.intensitySeekBar.setProgress(75);
        assertEquals(1000, prefs().getInt("animation_duration", 0));
        assertEquals("1000ms", screen.durationValueText.getText().toString());
        assertEquals(0.75f, prefs().getFloat("animation_intensity", 0), 0f);
        assertEquals("0.75", screen.intensityValueText.getText().toString());
    }

    @Test
    public void testDialogPlaysSavedAnimationOnHundredBoxes() {
        ListAnimSettingsActivity screen = open();
        screen.animationSpinner.setSelection(20);
        idle();
        // Duration progress 30 gives 200 + 20 × 30 = 800 ms, which the preview's animations must
        // use together with mode 20.
        screen.durationSeekBar.setProgress(30);
        screen.testButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Animation Preview - Mode 20", shadowOf(dialog).getTitle().toString());
        GridLayout grid = (GridLayout) shadowOf(dialog).getView();
        // The preview grid holds 100 boxes; each box's start offset grows by 8 ms per index, so
        // box 99 starts 8 × 99 = 792 ms in.
        assertEquals(100, grid.getChildCount());
        Animation last = grid.getChildAt(99).getAnimation();
        assertEquals(800, last.getDuration());
        assertEquals(8 * 99, last.getStartOffset());
        // The neutral button replays the preview: the dialog stays open and box 99 gets a new
        // Animation object.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertTrue(dialog.isShowing());
        assertNotSame(last, grid.getChildAt(99).getAnimation());
    }

    @Test
    public void refreshCacheRunsRootStepsWithAppPackage() throws Exception {
        ListAnimSettingsActivity screen = open();
        screen.animationSpinner.setSelection(7);
        idle();
        // Prefs are wiped after choosing mode 7, so finding 7 again below shows that the refresh
        // saves the current selection.
        prefs().edit().clear().commit();
        SecurityManager previous = System.getSecurityManager();
        // restartApp ends with System.exit after its su relaunch; this JVM must outlive it.
        System.setSecurityManager(new SecurityManager() {
            // Everything except exit is permitted, so installing this manager doesn't block the
            // rest of the test.
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit"); }
        });
        try {
            screen.refreshCacheButton.performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            long end = System.currentTimeMillis() + 20000;
            // Waits up to 20 s until the relaunch line is logged and no thread is still inside
            // unnamed.RootRunnable, idling the main looper between checks.
            while (System.currentTimeMillis() < end && (!log().contains("am start") || restarterRunning())) {
                Thread.sleep(50);
                idle();
            }
        } finally {
            // The old manager is restored only after every RootRunnable thread is gone, so a late
            // exit is still blocked.
            while (restarterRunning()) {
                Thread.sleep(50);
            }
            System.setSecurityManager(previous);
        }
        assertEquals(7, prefs().getInt("animation_mode", 0));
        String pkg = "pelbedex.gnanesh.auraofgnanesh";
        String log = log();
        // The expected log is the root probe first, then a sqlite3 query of modules_config.db's
        // scope table for this module's package, the prefs file set to 644 and owned by system, a
        // sync, and finally a kill -9 of a pid and a clear-task relaunch of MainActivity.
        assertTrue(log, log.startsWith("echo 'root_test' && whoami\n"));
        // '"'"' closes a single-quoted shell string, adds a double-quoted ' and reopens the
        // string, so the package is single-quoted inside the SQL.
        assertTrue(log, log.contains("sqlite3 /data/adb/lspd/config/modules_config.db \"SELECT DISTINCT pkg_name FROM scope WHERE module_id = '\"'\"'" + pkg + "'\"'\"'\"\n"));
        assertTrue(log, log.contains("chmod 644 /data/data/" + pkg + "/shared_prefs/listanim_prefs.xml\nchown system:system /data/data/" + pkg + "/shared_prefs/listanim_prefs.xml\nsync\n"));
        // (?s) lets .* cross newlines, and matches() must reach the end, so the relaunch has to be
        // the last logged line.
        assertTrue(log, log.matches("(?s).*kill -9 \\d+ && sleep 1 && am start -n " + pkg + "/" + pkg + ".xposed.MainActivity --activity-clear-task\n"));
    }

    static String log() throws Exception {
        return SU_LOG.exists() ? new String(Files.readAllBytes(SU_LOG.toPath())) : "";
    }

    private static boolean restarterRunning() {
        // Scans every live thread's stack; the result is true while any thread has a frame in
        // unnamed.RootRunnable.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals("unnamed.RootRunnable")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void tutorialPlaysCopiedClipMutedAndCloses() throws Exception {
        VideoTutorialActivity tutorial = follow(open(), R.id.btn_watch_tutorial, VideoTutorialActivity.class);
        // Polls up to 200 times, 20 ms apart, for the video URI, which should be set once the clip
        // is copied to cachedVideoFile.
        for (int i = 0; i < 200 && shadowOf(tutorial.videoView).getVideoURIString() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        File copy = tutorial.cachedVideoFile;
        // The clip plays from the copied file, whose size must match the listanim.mp4 asset
        // exactly.
        assertEquals("file://" + copy.getPath(), shadowOf(tutorial.videoView).getVideoURIString());
        assertEquals(app.getAssets().openFd("listanim.mp4").getLength(), copy.length());
        MediaPlayer player = new MediaPlayer();
        // The listeners are called directly with a fresh MediaPlayer: preparing should set volume
        // 0, completion should delete the copy, and the screen should be finishing after 1.5 s of
        // looper time.
        shadowOf(tutorial.videoView).getOnPreparedListener().onPrepared(player);
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);
        shadowOf(tutorial.videoView).getOnCompletionListener().onCompletion(player);
        assertFalse(copy.exists());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void refreshBroadcastReloadsModuleConfig() {
        ListAnimSettingsActivity screen = open();
        idle();
        // Both statics are reset to values that a reload must overwrite, so the asserts can't pass
        // on state left by earlier work.
        ModuleConfig.animationMode = -1;
        ConfigHolder.instance = null;
        // Progress 20 gives intensity 0.2; after idling, ModuleConfig and a new XSharedPreferences
        // in ConfigHolder should hold the screen's current values.
        screen.intensitySeekBar.setProgress(20);
        idle();
        assertEquals(0.2f, ModuleConfig.animationIntensity, 0f);
        assertEquals(screen.animationSpinner.getSelectedItemPosition(), ModuleConfig.animationMode);
        assertEquals(0.2f, ((XSharedPreferences) ConfigHolder.instance).getFloat("animation_intensity", 0), 0f);
    }
}
