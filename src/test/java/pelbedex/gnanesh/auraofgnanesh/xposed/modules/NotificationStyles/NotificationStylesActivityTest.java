/*
 * Tests the notification styles screen: the all files access gate, the loading view with animated
 * dots, the style grid, applying a style through su, and the reboot prompt. Background loading is
 * either polled with waitFor or held on a paused executor when a test needs to see the loading
 * state. Each test deletes the su files under target and registers the shared storage directory
 * first. Preferences in notification_style_prefs carry the chosen style, the module install flag
 * and the pending reboot flag from one opening of the screen to the next.
 */
package pelbedex.gnanesh.auraofgnanesh.xposed.modules.NotificationStyles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import pelbedex.gnanesh.auraofgnanesh.R;
import pelbedex.gnanesh.auraofgnanesh.xposed.MainActivity;
import unnamed.StyleItem;

@RunWith(RobolectricTestRunner.class)
public class NotificationStylesActivityTest {
    static final File LOG = new File("target/su.log");

    @Before
    public void clearSu() {
        // The phone's shared storage, which Environment.isExternalStorageManager looks up.
        ShadowEnvironment.addExternalDir("emulated/0");
        for (String name : new String[] {"su.log", "su-overlays.txt", "su-packages.txt", "su-modules.txt"}) {
            new File("target", name).delete();
        }
    }

    static String suLog() throws Exception {
        // Returns an empty string when no command ran, so a missing log reads the same as an empty
        // one.
        return LOG.exists() ? new String(Files.readAllBytes(LOG.toPath())) : "";
    }

    /**
     * Polls up to 3000 times, 10 ms apart, for about 30 seconds, idling the main looper each
     * round. It fails with "timed out" if the condition never holds.
     */
    static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * The adapter is only set once loading ends, so a non-null adapter marks a fully loaded
     * screen.
     */
    static NotificationStylesActivity openLoaded() throws Exception {
        NotificationStylesActivity activity = Robolectric.buildActivity(NotificationStylesActivity.class).setup().get();
        waitFor(() -> activity.adapter != null);
        return activity;
    }

    /**
     * Sets the all files access app op for this app's uid and package, which decides whether the
     * screen may load.
     */
    static void allFilesAccess(int mode) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), mode);
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("notification_style_prefs", Context.MODE_PRIVATE);
    }

    @Test
    public void asksForStorageAccessBeforeLoading() throws Exception {
        // Errored mode means access is not granted, so the screen shows a permission dialog
        // instead of loading.
        allFilesAccess(AppOpsManager.MODE_ERRORED);
        NotificationStylesActivity activity = Robolectric.buildActivity(NotificationStylesActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Storage Permission Required", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, asked.getAction());
        // Nothing has gone through su while access was still missing.
        assertEquals("", suLog());

        allFilesAccess(AppOpsManager.MODE_ALLOWED);
        // Even with RESULT_NONE, the screen goes on to load, since access is now allowed.
        shadowOf(activity).receiveResult(asked, NotificationStylesActivity.RESULT_NONE, null);
        waitFor(() -> activity.adapter != null);
        assertTrue(activity.storageGranted);
    }

    @Test
    public void opensFromMainShowingDotsThenThe43Styles() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_open_notification_styles).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        PausedExecutorService background = new PausedExecutorService();
        // The paused executor stops the loader from running, so the loading view and dot animator
        // can be checked first.
        ShadowPausedAsyncTask.overrideExecutor(background);
        NotificationStylesActivity activity = Robolectric.buildActivity(NotificationStylesActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, activity.loadingContainer.getVisibility());
        assertEquals(View.GONE, activity.gridView.getVisibility());
        assertEquals(activity.dotThree, ((ObjectAnimator) activity.dotThreeAnimator).getTarget());

        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Loading Complete!", activity.loadingTitle.getText().toString());
        // The grid only replaces the loading view after a delay, and 600 ms of looper time is
        // enough here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, activity.loadingContainer.getVisibility());
        assertEquals(View.VISIBLE, activity.gridView.getVisibility());
        assertEquals(43, activity.gridView.getAdapter().getCount());
        assertFalse(activity.dotThreeAnimator.isStarted());
        // During loading, the screen checked whether the NFN43 overlay is enabled.
        assertTrue(suLog().contains("cmd overlay list | grep '\\[x\\] com.example.aura.overlay.NFN43$'\n"));
    }

    @Test
    public void tapInstallsModuleEnablesStyleAndReopeningMarksIt() throws Exception {
        NotificationStylesActivity activity = openLoaded();
        // With no saved current_style, the first style starts out selected.
        assertTrue(((StyleItem) activity.styles.get(0)).selected);
        // Position 11 is cyberponk, whose overlay shows up in the log below as NFN12.
        View cyberponk = activity.gridView.getAdapter().getView(11, null, activity.gridView);
        cyberponk.performClick();
        waitFor(activity::isFinishing);

        String log = suLog();
        // The log must show the module install, then NFN43 disabled with errors discarded, NFN12
        // enabled, and a SystemUI restart as the final command.
        assertTrue(log, log.matches("(?s).*magisk --install-module \\S+/aura_notification_styles_signed.zip\n.*"
                + "cmd overlay disable --user current com.example.aura.overlay.NFN43 2>/dev/null\n"
                + "cmd overlay enable --user current com.example.aura.overlay.NFN12\n.*"
                + "pkill -f com.android.systemui\n"));
        assertEquals("cyberponk", prefs().getString("current_style", null));
        assertTrue(prefs().getBoolean("module_installed", false));

        NotificationStylesActivity again = openLoaded();
        // After reopening, only cyberponk is selected.
        for (Object o : again.styles) {
            StyleItem item = (StyleItem) o;
            assertEquals(item.id, item.id.equals("cyberponk"), item.selected);
        }
    }

    @Test
    public void pendingRebootDialogRebootsThroughSu() throws Exception {
        // commit writes synchronously, so the activity built next sees both flags.
        prefs().edit().putBoolean("module_installed", true).putBoolean("pending_reboot", true).commit();
        openLoaded();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Reboot Required", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Rebooting goes through su, and pending_reboot is cleared afterwards.
        assertTrue(suLog().endsWith("\nreboot\n"));
        assertFalse(prefs().getBoolean("pending_reboot", true));
    }
}
