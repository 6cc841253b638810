/*
 * Exercises the icon pack list screen with AsyncTask work held on a paused executor, so each test
 * chooses when background su work runs by calling runTask. The su state is kept in files under
 * target: installed packages and enabled overlays go in, and target/su.log collects the commands
 * the screen issues. The tests cover listing with previews, picking up an overlay that is already
 * on, switching packs, disabling behind a confirm dialog, and installing the module when a pack's
 * package is missing. The pack list is static and shared across tests, so setUp resets every
 * pack's applied flag before building the activity.
 */
package pelbedex.gnanesh.auraofgnanesh.xposed.modules.IconPack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import pelbedex.gnanesh.auraofgnanesh.R;
import pelbedex.gnanesh.auraofgnanesh.xposed.MainActivity;
import unnamed.MultiModeHolder;
import unnamed.CompatWrapper;
import unnamed.IconPackViewHolder;

@RunWith(RobolectricTestRunner.class)
public class IconPackListActivityTest {
    /**
     * Overlay package prefix; a pack's package is this prefix plus its lowercase name, for example
     * PREFIX + "aurora".
     */
    static final String PREFIX = "com.example.auramod.overlay.QSIC";
    /**
     * Holds AsyncTask work until runAll, so dialogs and progress state can be checked while a task
     * is still pending.
     */
    final PausedExecutorService background = new PausedExecutorService();
    IconPackListActivity activity;

    @Before
    public void setUp() throws Exception {
        // These are the files the su commands read or write; deleting them gives each test no
        // packages, no overlays and an empty log.
        for (String name : new String[] {"su.log", "su-overlays.txt", "su-packages.txt", "su-modules.txt"}) {
            new File("target", name).delete();
        }
        // The packs are the app's one static list; an earlier test may have applied one.
        for (MultiModeHolder pack : CompatWrapper.ICON_STYLES) {
            pack.applied = false;
        }
        // This has to happen before the activity is built, so that the screen's first load lands
        // on the paused executor.
        ShadowPausedAsyncTask.overrideExecutor(background);
        activity = Robolectric.buildActivity(IconPackListActivity.class).setup().get();
        // The screen's first read of the overlays, then a clean log for the test's own su calls.
        runTask();
        new File("target/su.log").delete();
    }

    static String suLog() throws Exception {
        return new String(Files.readAllBytes(new File("target/su.log").toPath()));
    }

    /**
     * Writes one package per line with a trailing newline; this is the installed list that the
     * logged pm list packages checks are matched against.
     */
    static void installed(String... packages) throws Exception {
        Files.write(new File("target/su-packages.txt").toPath(), (String.join("\n", packages) + "\n").getBytes());
    }

    /**
     * Idles first so that adapter updates posted by a finished task are bound; the holder is null
     * for a position that has not been laid out.
     */
    IconPackViewHolder row(int position) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.iconPackList);
        return (IconPackViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Runs the queued background tasks, then idles the main looper so their results reach the
     * views.
     */
    void runTask() {
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensFromMainListingPacksWithPreviews() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_open_icon_pack_list).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        activity = Robolectric.buildActivity(IconPackListActivity.class, next).setup().get();
        // Row 1 is Gradicon and row 0 is Aurora, as the other tests also rely on.
        IconPackViewHolder gradicon = row(1);
        assertEquals("Gradicon", gradicon.packName.getText().toString());
        assertEquals("Not Applied", gradicon.statusText.getText().toString());
        assertEquals("200 icons", gradicon.iconCount.getText().toString());
        assertEquals("APPLY", gradicon.actionButton.getText().toString());
        assertEquals(R.drawable.preview_gradicon_location, shadowOf(gradicon.previewLocation.getDrawable()).getCreatedFromResId());
        assertNotNull(gradicon.previewWifi.getDrawable());
    }

    @Test
    public void opensWithThePackWhoseOverlayIsOnApplied() throws Exception {
        // Only gradicon's overlay is listed, so after the load only row 1 reads Applied.
        Files.write(new File("target/su-overlays.txt").toPath(), (PREFIX + "gradicon\n").getBytes());
        activity = Robolectric.buildActivity(IconPackListActivity.class).setup().get();
        runTask();
        assertEquals("Applied", row(1).statusText.getText().toString());
        assertEquals("DISABLE", row(1).actionButton.getText().toString());
        assertEquals("Not Applied", row(0).statusText.getText().toString());
    }

    @Test
    public void applyingOneThenAnotherDisablesTheFirst() throws Exception {
        // Both packs are installed, so applying goes straight to enabling overlays and never
        // installs the module.
        installed(PREFIX + "aurora", PREFIX + "gradicon");
        row(0).actionButton.performClick();
        runTask();
        assertEquals("Applied", row(0).statusText.getText().toString());
        row(1).actionButton.performClick();
        runTask();

        // Each apply checks the package, lists overlays, enables the overlay, raises its priority
        // and restarts SystemUI three times. The second apply first disables aurora because it was
        // still applied.
        assertEquals("pm list packages | grep " + PREFIX + "aurora\n"
                + "cmd overlay list | grep auramod\n"
                + "cmd overlay enable --user current " + PREFIX + "aurora\n"
                + "cmd overlay set-priority " + PREFIX + "aurora highest\n"
                + "pkill -f com.android.systemui\n".repeat(3)
                + "pm list packages | grep " + PREFIX + "gradicon\n"
                + "cmd overlay list | grep auramod\n"
                + "cmd overlay disable --user current " + PREFIX + "aurora\n"
                + "cmd overlay enable --user current " + PREFIX + "gradicon\n"
                + "cmd overlay set-priority " + PREFIX + "gradicon highest\n"
                + "pkill -f com.android.systemui\n".repeat(3), suLog());
        assertEquals("Not Applied", row(0).statusText.getText().toString());
        assertEquals("DISABLE", row(1).actionButton.getText().toString());
    }

    @Test
    public void disablingAnAppliedPackAsksThenChecksTheOverlay() throws Exception {
        Files.write(new File("target/su-overlays.txt").toPath(), (PREFIX + "aurora\n").getBytes());
        // Marks aurora applied directly and refreshes the adapter, so its button becomes DISABLE
        // without running an apply.
        activity.iconPacks.get(0).applied = true;
        activity.packLoader.notifyDataSetChanged();
        row(0).actionButton.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Disable Aurora", shadowOf(confirm).getTitle().toString());
        // Confirming queues the disable and then a grep for aurora marked as enabled; afterwards
        // the pack is not applied and a toast reports it.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        runTask();

        assertTrue(suLog().startsWith("cmd overlay disable --user current " + PREFIX + "aurora\n"
                + "cmd overlay list | grep '\\[x\\] " + PREFIX + "aurora$'\n"));
        assertFalse(activity.iconPacks.get(0).applied);
        assertEquals("Aurora disabled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notInstalledPackShowsProgressInstallsModuleAndAsksForReboot() throws Exception {
        // Only systemui is installed, so aurora's package check fails and the module install path
        // is taken.
        installed("com.android.systemui");
        row(0).actionButton.performClick();
        // The progress dialog is showing before the task runs; runTask then completes the task and
        // clears dialogShowing.
        assertTrue(activity.dialogShowing);
        assertTrue(activity.progressDialog.isShowing());
        runTask();

        assertFalse(activity.dialogShowing);
        // The module path is matched with \S+ because its directory is decided by the screen.
        assertTrue(suLog().matches("(?s)pm list packages \\| grep " + PREFIX + "aurora\n"
                + "magisk --install-module \\S+/aura_iconpacks.zip\n"));
        // pending_reboot in iconpack_prefs records the install until the device reboots.
        assertTrue(activity.getSharedPreferences("iconpack_prefs", Context.MODE_PRIVATE).getBoolean("pending_reboot", false));
        AlertDialog reboot = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Module installed! Please reboot your device.", shadowOf(reboot).getMessage().toString());
        // The positive button sends reboot through su, which becomes the last logged command.
        reboot.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(suLog().endsWith("\nreboot\n"));
    }
}
