/*
 * Tests the boot animation screen, reached from MainActivity's button. Right after launch the
 * screen's latest dialog is a "No Internet Connection" notice, so each test first deals with it.
 * The tests then pick a built-in animation and confirm the warning dialog. They check that the su
 * commands copying the zip from the cache directory into /system/media and setting its mode reach
 * target/su.log. The log is deleted before each test and written in the background, so the install
 * test polls for it.
 */
package pelbedex.gnanesh.auraofgnanesh.xposed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import pelbedex.gnanesh.auraofgnanesh.R;

@RunWith(RobolectricTestRunner.class)
public class BootAnimActivityTest {
    private final File suLog = new File("target/su.log");
    private BootAnimActivity activity;

    @Before
    public void openFromMain() {
        suLog.delete();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_open_boot_anim).performClick();
        activity = Robolectric.buildActivity(BootAnimActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void connectionDialogTellsTheUserAndItsDismissUpdatesTheScreen() {
        // Straight after setup, the latest dialog is the connection notice.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("No Internet Connection", shadowOf(dialog).getTitle().toString());
        dialog.dismiss();
        // Dismiss callbacks are posted, so the main looper is idled before the label is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Offline: choose a built-in boot animation", ((TextView) activity.findViewById(R.id.boot_selected)).getText().toString());
    }

    @Test
    public void choosingThenApplyingThroughTheWarningInstallsTheZip() throws Exception {
        ShadowAlertDialog.getLatestDialog().dismiss();
        ListView list = activity.findViewById(R.id.boot_list);
        // Row 1 should select aura_sunrise.zip, which the install later copies from the cache
        // directory.
        shadowOf(list).performItemClick(1);
        assertEquals("aura_sunrise.zip", activity.selectedAnimation);

        activity.findViewById(R.id.boot_apply).performClick();
        AlertDialog warning = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("\u26a0\ufe0f Important Warning", shadowOf(warning).getTitle().toString());
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Waits up to 5 s (100 × 50 ms) for the log file to exist.
        for (int i = 0; i < 100 && !suLog.exists(); i++) {
            Thread.sleep(50);
        }
        // Waits 200 ms more so the later lines of the same root session, such as the chmod, are
        // written before the read.
        Thread.sleep(200);
        String log = new String(Files.readAllBytes(suLog.toPath()));
        assertTrue(log, log.contains("cp " + new File(activity.getCacheDir(), "aura_sunrise.zip").getAbsolutePath() + " /system/media/bootanimation.zip"));
        assertTrue(log, log.contains("chmod 644 /system/media/bootanimation.zip"));
    }

    @Test
    public void applyWithNothingChosenDoesNothingAndCloseFinishes() {
        AlertDialog connection = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        activity.findViewById(R.id.boot_apply).performClick();
        // The same dialog object still being the latest shows Apply opened no warning while
        // nothing was chosen.
        assertEquals(connection, ShadowAlertDialog.getLatestDialog());
        assertNull(activity.selectedAnimation);
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.boot_close).performClick();
        assertTrue(activity.isFinishing());
    }
}
