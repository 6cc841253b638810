/*
 * Robolectric tests open StatusBarSettingsActivity through MainActivity's entry, then set seek
 * bars, spinners, check boxes and colour-picker dialogs. They check the results in
 * StatusBarSettings.properties in the public Downloads folder and, after apply, in the
 * StatusBarPrefs shared preferences. Reopening the screen shows that it loads from the file when
 * present and from the preferences once the file is deleted. The restart test checks the command
 * recorded in target/su.log.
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
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Properties;

import pelbedex.gnanesh.auraofgnanesh.R;
import unnamed.PreferenceKeys;

@RunWith(RobolectricTestRunner.class)
public class StatusBarSettingsActivityTest {
    private static final File SU_LOG = new File("target/su.log");
    /**
     * The public Downloads directory under Robolectric's external storage. setUp creates it so
     * that saves into it can succeed.
     */
    private File downloads;

    @Before
    public void setUp() {
        // Cleared so the restart test can compare the whole file with a single command.
        SU_LOG.delete();
        downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
    }

    /** Opens the screen the way a user does: MainActivity's entry. */
    private static StatusBarSettingsActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_open_statusbar).performClick();
        // Uses the intent MainActivity actually started. The idle after setup runs anything the
        // screen posted during startup before widgets are read.
        Intent next = shadowOf(main).getNextStartedActivity();
        StatusBarSettingsActivity a = Robolectric.buildActivity(StatusBarSettingsActivity.class, next).setup().get();
        idle();
        return a;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void select(StatusBarSettingsActivity a, int spinner, int position) {
        ((Spinner) a.findViewById(spinner)).setSelection(position);
        // Idling lets the spinner's selection callback run before the caller checks visibility or
        // labels.
        idle();
    }

    /** Clicks a colour button, drags the dialog's three channel bars and presses OK. */
    private static void pick(StatusBarSettingsActivity a, int button, int r, int g, int b) {
        a.findViewById(button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Dialog children are addressed by index: 0 is the swatch, 2, 4 and 6 are the red, green
        // and blue bars, and 7 is the hex field. Reordering the picker's children breaks these
        // helpers.
        LinearLayout picker = (LinearLayout) shadowOf(dialog).getView();
        ((SeekBar) picker.getChildAt(2)).setProgress(r);
        ((SeekBar) picker.getChildAt(4)).setProgress(g);
        ((SeekBar) picker.getChildAt(6)).setProgress(b);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static int swatch(StatusBarSettingsActivity a, int id) {
        // The preview's background must be a ColorDrawable, or the cast fails.
        return ((ColorDrawable) a.findViewById(id).getBackground()).getColor();
    }

    /**
     * Loads the file afresh on each call, so it reflects the latest save. A missing file throws
     * and fails the test.
     */
    private Properties saved() throws Exception {
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream(new File(downloads, "StatusBarSettings.properties"))) {
            p.load(in);
        }
        return p;
    }

    @Test
    public void batteryBarSettingsAreSaved() throws Exception {
        StatusBarSettingsActivity a = open();
        ((SeekBar) a.findViewById(R.id.sb_bar_height)).setProgress(12);
        ((SeekBar) a.findViewById(R.id.sb_bar_opacity)).setProgress(50);
        // Position 1 of the bar position spinner is saved as BOTTOM.
        select(a, R.id.sp_bar_position, 1);
        // Bar mode 2 shows the gradient section and hides the solid one.
        select(a, R.id.sp_bar_mode, 2);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_gradient_section).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_solid_section).getVisibility());
        pick(a, R.id.btn_pick_gradient_start, 10, 20, 30);
        pick(a, R.id.btn_pick_low_color, 255, 0, 128);
        select(a, R.id.sp_gradient_animation, 3);
        ((SeekBar) a.findViewById(R.id.sb_animation_speed)).setProgress(3);
        // A bar height of 12 is labelled 12px, and animation speed 3 is labelled Very Fast.
        assertEquals("12px", ((TextView) a.findViewById(R.id.tv_bar_height_value)).getText().toString());
        assertEquals("Very Fast", ((TextView) a.findViewById(R.id.tv_animation_speed_value)).getText().toString());
        assertEquals(Color.rgb(10, 20, 30), swatch(a, R.id.color_preview_gradient_start));
        a.findViewById(R.id.btn_save).performClick();

        Properties p = saved();
        assertEquals("true", p.getProperty("enable_battery_bar"));
        assertEquals("12", p.getProperty("bar_height"));
        assertEquals("50", p.getProperty("bar_opacity"));
        assertEquals("BOTTOM", p.getProperty("bar_position"));
        assertEquals("2", p.getProperty("bar_mode"));
        // Bar colours are saved as #RRGGBB hex. For example, rgb(10, 20, 30) becomes 0A 14 1E,
        // giving #0A141E, and (255, 0, 128) becomes #FF0080.
        assertEquals("#0A141E", p.getProperty("gradient_start_color"));
        assertEquals("#FF0080", p.getProperty("low_battery_color"));
        assertEquals("3", p.getProperty("gradient_animation_type"));
        assertEquals("3", p.getProperty("gradient_animation_speed"));
    }

    @Test
    public void otherStatusBarSettingsAreSaved() throws Exception {
        StatusBarSettingsActivity a = open();
        ((CheckBox) a.findViewById(R.id.cb_enable_traffic_colors)).setChecked(false);
        pick(a, R.id.btn_pick_download_color, 1, 2, 3);
        pick(a, R.id.btn_pick_battery_icon_color, 0, 0, 255);
        select(a, R.id.sp_clock_format, 4);
        ((EditText) a.findViewById(R.id.et_clock_custom_text)).setText("IST");
        a.findViewById(R.id.rb_prefix).performClick();
        // Clock format 4 with custom text IST in the prefix position previews as IST before the
        // sample time.
        assertEquals("Preview: IST 10:30 AM", ((TextView) a.findViewById(R.id.tv_clock_preview)).getText().toString());
        pick(a, R.id.btn_clock_solid_color, 0, 255, 0);
        assertEquals(Color.GREEN, swatch(a, R.id.view_clock_solid_preview));
        select(a, R.id.sp_battery_style, 3);
        a.findViewById(R.id.btn_save).performClick();

        Properties p = saved();
        assertEquals("false", p.getProperty("enable_traffic_colors"));
        // Traffic, battery icon and clock colours are saved as decimal colour integers via
        // String.valueOf, unlike the bar colours, which are saved as hex strings.
        assertEquals(String.valueOf(Color.rgb(1, 2, 3)), p.getProperty("traffic_download_color"));
        assertEquals(String.valueOf(Color.BLUE), p.getProperty("battery_icon_color"));
        // Clock format position 4 is stored as the pattern HH:mm.
        assertEquals("HH:mm", p.getProperty("clock_format"));
        assertEquals("IST", p.getProperty("clock_custom_text"));
        assertEquals("prefix", p.getProperty("clock_text_position"));
        assertEquals(String.valueOf(Color.GREEN), p.getProperty("clock_solid_color"));
        assertEquals("3", p.getProperty("battery_style"));
    }

    @Test
    public void reopeningFromTheFileKeepsBarColoursPositionAndStyle() throws Exception {
        StatusBarSettingsActivity a = open();
        pick(a, R.id.btn_pick_solid_color, 0x11, 0x22, 0x33);
        pick(a, R.id.btn_pick_gradient_end, 0x12, 0xAB, 0x34);
        select(a, R.id.sp_bar_position, 1);
        select(a, R.id.sp_battery_style, 5);
        a.findViewById(R.id.btn_save).performClick();

        StatusBarSettingsActivity again = open();
        // Colours written as #112233 and #12AB34 come back as the same rgb values on reopen, and
        // position BOTTOM and battery style 5 are restored too.
        assertEquals(Color.rgb(0x11, 0x22, 0x33), swatch(again, R.id.color_preview_solid));
        assertEquals(Color.rgb(0x12, 0xAB, 0x34), swatch(again, R.id.color_preview_gradient_end));
        assertEquals("BOTTOM", ((Spinner) again.findViewById(R.id.sp_bar_position)).getSelectedItem().toString());
        assertEquals(5, ((Spinner) again.findViewById(R.id.sp_battery_style)).getSelectedItemPosition());
        // Saving again from the reopened screen checks that values loaded from the file round-trip
        // unchanged.
        again.findViewById(R.id.btn_save).performClick();
        Properties p = saved();
        assertEquals("#112233", p.getProperty("solid_bar_color"));
        assertEquals("#12AB34", p.getProperty("gradient_end_color"));
        assertEquals("BOTTOM", p.getProperty("bar_position"));
        assertEquals("5", p.getProperty("battery_style"));
    }

    @Test
    public void saveWritesDownloadsFileOrAsksForFilesAccess() throws Exception {
        StatusBarSettingsActivity a = open();
        a.findViewById(R.id.btn_save).performClick();
        File file = new File(downloads, "StatusBarSettings.properties");
        assertTrue(file.isFile());
        assertEquals("Settings saved to Downloads!", ShadowToast.getTextOfLatestToast());

        // A write into a missing folder fails; the saved file stays and the user is told.
        a.settingsFile = new File(downloads, "missing/StatusBarSettings.properties");
        a.findViewById(R.id.btn_save).performClick();
        assertTrue(file.isFile());
        assertTrue(ShadowToast.showedToast("Error: " + a.settingsFile.getPath() + " (No such file or directory)\nPlease grant storage permission"));
    }

    @Test
    public void applyWritesFileAndPrefsAndReopenShowsThem() throws Exception {
        StatusBarSettingsActivity a = open();
        ((SeekBar) a.findViewById(R.id.sb_bar_height)).setProgress(9);
        ((EditText) a.findViewById(R.id.et_clock_custom_text)).setText("GMT");
        pick(a, R.id.btn_pick_solid_color, 255, 0, 0);
        pick(a, R.id.btn_clock_solid_color, 0, 0, 255);
        a.findViewById(R.id.btn_apply).performClick();
        assertEquals("Settings saved to both locations!", ShadowToast.getTextOfLatestToast());
        assertEquals("9", saved().getProperty("bar_height"));
        SharedPreferences prefs = a.getSharedPreferences("StatusBarPrefs", Context.MODE_PRIVATE);
        // Bar height 9 is stored as an int under PreferenceKeys.key(1), and the red solid colour
        // as the string #FF0000 under key(5).
        assertEquals(9, prefs.getInt(PreferenceKeys.key(1), 0));
        assertEquals("#FF0000", prefs.getString(PreferenceKeys.key(5), ""));
        assertEquals("GMT", prefs.getString("clock_custom_text", ""));
        // After a second apply, the preferences XML file must carry the OTHERS_READ permission
        // bit.
        a.findViewById(R.id.btn_apply).performClick();
        File xml = new File(a.getApplicationInfo().dataDir, "shared_prefs/StatusBarPrefs.xml");
        assertTrue(xml.canRead());
        assertTrue(Files.getPosixFilePermissions(xml.toPath()).contains(java.nio.file.attribute.PosixFilePermission.OTHERS_READ));

        // The first reopen reads the file. After the file is deleted, the next open still shows
        // red, blue and 9px, so those values come from the shared preferences.
        StatusBarSettingsActivity fromFile = open();
        assertEquals(9, ((SeekBar) fromFile.findViewById(R.id.sb_bar_height)).getProgress());
        assertEquals("GMT", ((EditText) fromFile.findViewById(R.id.et_clock_custom_text)).getText().toString());
        new File(downloads, "StatusBarSettings.properties").delete();
        StatusBarSettingsActivity fromPrefs = open();
        assertEquals(Color.RED, swatch(fromPrefs, R.id.color_preview_solid));
        assertEquals(Color.BLUE, swatch(fromPrefs, R.id.view_clock_solid_preview));
        assertEquals("9px", ((TextView) fromPrefs.findViewById(R.id.tv_bar_height_value)).getText().toString());
    }

    @Test
    public void restartSystemUiRunsKillallThroughSu() throws Exception {
        StatusBarSettingsActivity a = open();
        // Resetting the toast shadow means the wait loop below stops only on a toast shown after
        // the click.
        ShadowToast.reset();
        a.findViewById(R.id.btn_restart_systemui).performClick();
        // The restart finishes off the main thread, so the loop polls up to 100 times at 50 ms
        // while idling the looper until a toast appears.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals("SystemUI restarted", ShadowToast.getTextOfLatestToast());
        // The log must hold exactly one command, ending with a newline.
        assertEquals("killall com.android.systemui\n", new String(Files.readAllBytes(SU_LOG.toPath())));
    }

    @Test
    public void invalidHexTextIsIgnored() {
        StatusBarSettingsActivity a = open();
        a.findViewById(R.id.btn_pick_high_color).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        LinearLayout picker = (LinearLayout) shadowOf(dialog).getView();
        EditText hex = (EditText) picker.getChildAt(7);
        hex.setText("#12XYZ9");
        // Calling the focus listener with false triggers the hex parse that runs when the field
        // loses focus. The invalid text leaves the red bar at its previous 0x33.
        hex.getOnFocusChangeListener().onFocusChange(hex, false);
        assertEquals(0x33, ((SeekBar) picker.getChildAt(2)).getProgress());
        // Six hex digits without a leading # are accepted: 0A0B0C sets the swatch to rgb(10, 11,
        // 12), and OK copies that colour into highColor.
        hex.setText("0A0B0C");
        hex.getOnFocusChangeListener().onFocusChange(hex, false);
        assertEquals(Color.rgb(10, 11, 12), ((ColorDrawable) picker.getChildAt(0).getBackground()).getColor());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Color.rgb(10, 11, 12), a.highColor);
    }
}
