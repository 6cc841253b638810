/*
 * Tests the pulse settings screen, where one set of controls edits four edges chosen by tabs.
 * Values are saved to Download/PULSE_SETTINGS.properties, followed by a root chmod of that file
 * and a SystemUI restart. open() reaches the screen from MainActivity and can first deny the
 * all-files-access app op to test the permission request. The per-edge arrays use index 0 for top
 * and 1 for bottom, as the asserts read them. The restart runs without waiting, so suLog() polls
 * for it and an @After method waits for it, keeping it out of the next test's log.
 */
package pelbedex.gnanesh.auraofgnanesh.xposed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.skydoves.colorpickerview.ColorPickerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Properties;

import pelbedex.gnanesh.auraofgnanesh.R;

@RunWith(RobolectricTestRunner.class)
public class PulseSettingsActivityTest {
    private final File suLog = new File("target/su.log");
    private File file;

    @Before
    public void setUp() {
        suLog.delete();
        // Registers an emulated external directory so the public Downloads path resolves to a
        // storage root.
        ShadowEnvironment.addExternalDir("emulated/0");
        file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "PULSE_SETTINGS.properties");
    }

    private PulseSettingsActivity open(boolean access) {
        Application app = RuntimeEnvironment.getApplication();
        // With access false, MANAGE_EXTERNAL_STORAGE is set to MODE_ERRORED for this uid and
        // package before the screen starts.
        if (!access) shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_open_pulse_settings).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(PulseSettingsActivity.class, next).setup().get();
    }

    private static void slide(PulseSettingsActivity a, int id, int progress) {
        ((SeekBar) a.findViewById(id)).setProgress(progress);
    }

    private static String text(PulseSettingsActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Loads the file fresh on each call, so it reflects the latest save.
     */
    private Properties saved() throws Exception {
        Properties props = new Properties();
        try (FileInputStream in = new FileInputStream(file)) {
            props.load(in);
        }
        return props;
    }

    /**
     * The su log once the last chmod's restart (run without waiting by the screen) is in it: its last killall
     * line comes after its last chmod line. A restart left over from the test before may come first.
     */
    private String suLog() throws Exception {
        String log = new String(Files.readAllBytes(suLog.toPath()));
        // Polls up to 100 × 50 ms while the last killall comes before the last chmod. lastIndexOf
        // gives -1 for a missing word, so a log with no chmod returns at once, while a log with a
        // chmod but no killall yet (-1 < chmod index) keeps waiting.
        for (int i = 0; i < 100 && log.lastIndexOf("killall") < log.lastIndexOf("chmod"); i++) {
            Thread.sleep(50);
            log = new String(Files.readAllBytes(suLog.toPath()));
        }
        return log;
    }

    /** Each save's restart reaches the log before the next test deletes it. */
    @After
    public void awaitRestart() throws Exception {
        if (suLog.exists()) suLog();
    }

    private static void pick(PulseSettingsActivity a, int buttonId, int color) throws Exception {
        a.findViewById(buttonId).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The main looper is idled after the dialog opens and again after confirming, so posted
        // dialog and listener work runs before the next step.
        shadowOf(Looper.getMainLooper()).idle();
        ((ColorPickerView) shadowOf(dialog).getView()).selectByHsvColor(color);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void chooseEdgeAndSetItsValues() throws Exception {
        PulseSettingsActivity a = open(true);
        // On the bottom tab: bars 38 shows 48 (progress + 10), width 10 shows 12px (+ 2), height
        // 90 shows 100px (+ 10), offset 550 shows -50 (progress − 600), and opacity shows as is.
        a.findViewById(R.id.tab_bottom).performClick();
        a.findViewById(R.id.checkbox_bottom_edge).performClick();
        slide(a, R.id.seekbar_bars, 38);
        slide(a, R.id.seekbar_opacity, 200);
        slide(a, R.id.seekbar_width, 10);
        slide(a, R.id.seekbar_height, 90);
        slide(a, R.id.seekbar_roundness, 6);
        slide(a, R.id.seekbar_gap, 3);
        slide(a, R.id.seekbar_offset, 550);
        assertEquals("48 bars", text(a, R.id.tv_bars));
        assertEquals("200", text(a, R.id.tv_opacity));
        assertEquals("12px", text(a, R.id.tv_width));
        assertEquals("100px", text(a, R.id.tv_height));
        assertEquals("-50", text(a, R.id.tv_offset));
        // Solid red reaches solidColor right away; switching to the custom gradient hides the
        // solid colour row and shows the middle colour button.
        pick(a, R.id.btn_solid_color, 0xFFFF0000);
        assertEquals(0xFFFF0000, a.solidColor);
        a.findViewById(R.id.radio_gradient_custom).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.layout_solid_color).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_gradient_middle).getVisibility());
        pick(a, R.id.btn_gradient_middle, 0xFF0000FF);
        // Going to auto and back to custom checks that the middle button hides and that the picked
        // middle colour survives the round trip.
        a.findViewById(R.id.radio_gradient_auto).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.btn_gradient_middle).getVisibility());
        a.findViewById(R.id.radio_gradient_custom).performClick();
        // Saving the edge copies the controls into index 1 (bottom), with colour mode 1 for the
        // custom gradient, while the untouched top keeps its default of 32 bars.
        a.findViewById(R.id.btn_save_edge).performClick();
        assertEquals(48, a.barsCounts[1]);
        assertEquals(200, a.opacities[1]);
        assertEquals(12, a.widths[1]);
        assertEquals(-50, a.offsets[1]);
        assertEquals(1, a.colorModes[1]);
        assertEquals(0xFFFF0000, a.customColors[1]);
        assertEquals(0xFF0000FF, a.gradientMiddles[1]);
        assertEquals(32, a.barsCounts[0]);
    }

    @Test
    public void switchingTabsKeepsTheOldTabsValues() {
        PulseSettingsActivity a = open(true);
        // Progress 0 gives 10 bars on top; leaving the tab stores 10 at index 0, the right tab
        // shows its own default of 32, and returning to top shows 10 again.
        slide(a, R.id.seekbar_bars, 0);
        a.findViewById(R.id.tab_right).performClick();
        assertEquals(10, a.barsCounts[0]);
        assertEquals("32 bars", text(a, R.id.tv_bars));
        a.findViewById(R.id.tab_top).performClick();
        assertEquals("10 bars", text(a, R.id.tv_bars));
    }

    @Test
    public void sensitivityIsShared() throws Exception {
        PulseSettingsActivity a = open(true);
        // Sensitivity is one value across all tabs: 150 shows as 150% on the left tab too and is
        // saved under a single key.
        slide(a, R.id.seekbar_sensitivity, 150);
        assertEquals("150%", text(a, R.id.tv_sensitivity_value));
        a.findViewById(R.id.tab_left).performClick();
        assertEquals("150%", text(a, R.id.tv_sensitivity_value));
        a.findViewById(R.id.btn_save_pulse).performClick();
        assertEquals("150", saved().getProperty("sensitivity"));
    }

    @Test
    public void savePulseWritesTwoEdgesAndRestartsSystemUi() throws Exception {
        PulseSettingsActivity a = open(true);
        // Top is switched on with bars 30 (40 bars), which is kept across the tab switch without
        // pressing save edge; the right edge is switched on with gap 7 and saved.
        a.findViewById(R.id.checkbox_top_edge).performClick();
        slide(a, R.id.seekbar_bars, 30);
        a.findViewById(R.id.tab_right).performClick();
        a.findViewById(R.id.checkbox_right_edge).performClick();
        slide(a, R.id.seekbar_gap, 7);
        a.findViewById(R.id.btn_save_edge).performClick();
        a.findViewById(R.id.btn_save_pulse).performClick();
        Properties p = saved();
        assertEquals("true", p.getProperty("edge_top"));
        assertEquals("false", p.getProperty("edge_bottom"));
        assertEquals("true", p.getProperty("edge_right"));
        // Untouched values keep their defaults: top gap 2, and a right custom colour of 0xFF00FF00
        // written as a signed int.
        assertEquals("40", p.getProperty("top_bars_count"));
        assertEquals("7", p.getProperty("right_gap"));
        assertEquals("2", p.getProperty("top_gap"));
        assertEquals(String.valueOf(0xFF00FF00), p.getProperty("right_custom_color"));
        String log = suLog();
        assertTrue(log, log.contains("chmod 644 " + file.getAbsolutePath() + "\n"));
        // The restart must be the last thing logged, after the chmod of this file.
        assertTrue(log, log.endsWith("killall com.android.systemui\n"));
        // A new instance, built without the main-screen intent, reads the file back: the right
        // edge stays checked and the top tab shows 40 bars.
        PulseSettingsActivity again = Robolectric.buildActivity(PulseSettingsActivity.class).setup().get();
        assertTrue(again.rightEdgeCheck.isChecked());
        assertEquals("40 bars", text(again, R.id.tv_bars));
    }

    @Test
    public void aBadValueResetsTheFileToDefaults() throws Exception {
        file.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(file)) {
            // A non-numeric top_width makes loading fail, so the screen rewrites the file with
            // defaults: top_width 8, and edge_top false even though the file had true.
            w.write("edge_top=true\ntop_width=wide\n");
        }
        PulseSettingsActivity a = open(true);
        assertTrue(!a.topEdgeCheck.isChecked());
        assertEquals("8", saved().getProperty("top_width"));
        assertEquals("false", saved().getProperty("edge_top"));
    }

    @Test
    public void withoutAllFilesAccessItAsksAndStops() throws Exception {
        PulseSettingsActivity a = open(false);
        // Without access, the screen starts the all-files-access settings page for its own package
        // and stops before building its controls, so topEdgeCheck stays null and no file is
        // written.
        Intent asked = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, asked.getAction());
        assertEquals("package:" + a.getPackageName(), asked.getDataString());
        assertNull(a.topEdgeCheck);
        assertTrue(!file.exists());
        // Once granted, the screen is set up and its first load saves the defaults.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Delivering the result after access is granted makes the screen finish its setup and save
        // the defaults.
        shadowOf(a).receiveResult(asked, android.app.Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("false", saved().getProperty("edge_top"));
    }
}
