/*
 * Tests the gesture animation settings screen. Switches, the spinner and the sliders are changed,
 * and the values stored in listanim_prefs are checked, together with the refresh broadcast, the
 * prefs file's others-read bit and the toasts. The apply flow confirms a dialog, runs root
 * commands and relaunches the app. Root work finishes off the main thread, so await() idles the
 * main looper while polling for a result. Creating target/su.nonroot before applying makes the
 * root check fail; that test deletes the file in a finally block, so later tests get root again.
 */
package pelbedex.gnanesh.auraofgnanesh.xposed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.function.BooleanSupplier;

import pelbedex.gnanesh.auraofgnanesh.R;

@RunWith(RobolectricTestRunner.class)
public class GestureSettingsActivityTest {
    static final File SU_LOG = new File("target/su.log"), NON_ROOT = new File("target/su.nonroot");
    GestureSettingsActivity screen;
    SharedPreferences prefs;

    @Before
    public void openFromMain() throws Exception {
        // Deleting the log first means each test sees only its own su commands.
        SU_LOG.delete();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_open_gesture_settings).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        screen = Robolectric.buildActivity(GestureSettingsActivity.class, next).setup().get();
        prefs = screen.getSharedPreferences("listanim_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Returns an empty string before anything has run through su, so callers can check contents
     * without testing that the file exists.
     */
    static String suLog() throws Exception {
        return SU_LOG.exists() ? new String(Files.readAllBytes(SU_LOG.toPath())) : "";
    }

    /**
     * Polls up to 200 times, 50 ms apart (about 10 s), idling the main looper before each check so
     * posted callbacks run. It returns on timeout without failing, leaving the asserts to report.
     */
    static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The final idle runs work that was posted after the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void enableSwitchSavesReadableAndBroadcasts() throws Exception {
        // The switch starts on, so one click turns gestures off; the default of true in getBoolean
        // makes a missing key fail the check.
        screen.findViewById(R.id.switch_enable_gestures).performClick();
        assertFalse(prefs.getBoolean("gestures_enabled", true));
        File file = new File(screen.getApplicationInfo().dataDir, "shared_prefs/listanim_prefs.xml");
        assertTrue(Files.getPosixFilePermissions(file.toPath()).contains(PosixFilePermission.OTHERS_READ));
        // get(0) expects the switch's refresh to be the first broadcast recorded in the test.
        Intent sent = shadowOf(screen.getApplication()).getBroadcastIntents().get(0);
        assertEquals("pelbedex.gnanesh.auraofgnanesh.REFRESH_CACHE", sent.getAction());
        assertEquals("Gestures Disabled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickingModeSavesItAndShowsDescription() {
        ((Spinner) screen.findViewById(R.id.spinner_animation_type)).setSelection(30);
        // The spinner's selection listener runs through the main looper, so it must be idled
        // before prefs are read; position 30 is stored as mode 30.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30, prefs.getInt("gesture_animation_mode", -1));
        assertEquals("Swivel oscillation effect",
                ((TextView) screen.findViewById(R.id.text_animation_desc)).getText().toString());
    }

    @Test
    public void durationSliderSavesMilliseconds() {
        ((SeekBar) screen.findViewById(R.id.seekbar_duration)).setProgress(10);
        // Progress 10 should mean 600 ms, both saved and shown with an "ms" suffix.
        assertEquals(600, prefs.getInt("gesture_animation_duration", -1));
        assertEquals("600ms", ((TextView) screen.findViewById(R.id.text_duration_value)).getText().toString());
    }

    @Test
    public void intensitySliderSavesZeroToTwo() {
        ((SeekBar) screen.findViewById(R.id.seekbar_intensity)).setProgress(75);
        // Progress 75 is saved as 1.5, that is progress / 50.
        assertEquals(1.5f, prefs.getFloat("gesture_animation_intensity", -1f), 0.001f);
    }

    @Test
    public void fadeSwitchSaves() {
        screen.findViewById(R.id.switch_fade_effect).performClick();
        assertFalse(prefs.getBoolean("gesture_use_fade", true));
    }

    /**
     * Opens the confirm dialog from the refresh button, accepts it and checks that it closed; the
     * root work that follows is left to await().
     */
    void apply() {
        screen.findViewById(R.id.btn_refresh_cache).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(confirm.isShowing());
    }

    @Test
    public void applySavesKillsSystemUiAndRelaunchesApp() throws Exception {
        // Robolectric's record of killed processes is cleared so wasKilled reflects only this
        // test; mode 5 is then chosen so the later prefs check shows that apply kept it.
        ShadowProcess.clearKilledProcesses();
        ((Spinner) screen.findViewById(R.id.spinner_animation_type)).setSelection(5);
        apply();
        // Waits until the app's own process is recorded as killed.
        await(() -> ShadowProcess.wasKilled(android.os.Process.myPid()));
        String log = suLog();
        // The expected order in one su log is the root probe, killing SystemUI, then
        // force-stopping and restarting the app at MainActivity; the next check expects
        // GestureSettingsActivity to be started as well.
        assertTrue(log, log.contains("echo 'root_test' && whoami\n/system/bin/killall com.android.systemui\n"
                + "am force-stop pelbedex.gnanesh.auraofgnanesh && sleep 1 && am start -n "
                + "pelbedex.gnanesh.auraofgnanesh/pelbedex.gnanesh.auraofgnanesh.xposed.MainActivity"));
        assertTrue(log, log.contains("pelbedex.gnanesh.auraofgnanesh/pelbedex.gnanesh.auraofgnanesh.xposed.GestureSettingsActivity"));
        assertEquals(5, prefs.getInt("gesture_animation_mode", -1));
        // A flag asking for SystemUI to be killed on the next launch is stored in a separate
        // gesture_flags file.
        assertTrue(screen.getSharedPreferences("gesture_flags", Context.MODE_PRIVATE).getBoolean("kill_systemui_on_launch", false));
        assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
    }

    @Test
    public void applyWithoutRootShowsErrorAndDoesNotRelaunch() throws Exception {
        ShadowProcess.clearKilledProcesses();
        // While target/su.nonroot exists, the root probe should fail; the finally block removes it
        // even when the test fails.
        NON_ROOT.createNewFile();
        try {
            apply();
            await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Root not available"));
        } finally {
            NON_ROOT.delete();
        }
        assertEquals("❌ Error: Root not available!\nGrant root permission to Magisk/SU", ShadowToast.getTextOfLatestToast());
        // Only the probe ran: no killall and no relaunch after root was refused.
        assertEquals("echo 'root_test' && whoami\n", suLog());
        assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
