/*
 * Robolectric tests drive ScreenOffAnimationActivity the way a user reaches it: each test builds
 * MainActivity, clicks its entry, and follows the started intent into the screen. From there the
 * tests pick spinner positions, click buttons and idle the main looper. Root commands issued by
 * the screen are checked as lines in target/su.log, which setUp deletes so each test starts from
 * an empty log. Saved values are checked in the screen_off_animation shared preferences. Work done
 * on the root shell's worker thread is awaited by polling the latest toast while the main looper
 * is idled.
 */
package pelbedex.gnanesh.auraofgnanesh.xposed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import pelbedex.gnanesh.auraofgnanesh.R;

@RunWith(RobolectricTestRunner.class)
public class ScreenOffAnimationActivityTest {
    /**
     * A path relative to the working directory. suLog reads it back and setUp removes it, so each
     * assertion sees only the commands recorded since the test began.
     */
    private static final File SU_LOG = new File("target/su.log");

    @Before
    public void setUp() {
        // Deleting the file, rather than emptying it, means suLog returns an empty list until
        // something writes the file again.
        SU_LOG.delete();
        // As on a phone, there is an external storage volume (Environment.isExternalStorageManager reads it).
        ShadowEnvironment.addExternalDir("emulated/0");
    }

    private static List<String> suLog() throws Exception {
        // A missing file reads as no commands, so a test that triggers none can compare against an
        // empty list instead of failing on the read.
        return SU_LOG.exists() ? Files.readAllLines(SU_LOG.toPath()) : Collections.emptyList();
    }

    /**
     * Advances the main looper's clock by ms and runs every task due by then, so delayed animation
     * steps and dialog callbacks fire without real waiting. idle(0) runs only the tasks that are
     * already due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits until the root shell's worker thread has shown the given toast. */
    public static void awaitToast(String text) throws Exception {
        // Polls up to 100 times at 50 ms, about five seconds of real time, because the toast comes
        // from another thread. Each idle(0) drains the main looper so that a toast posted there
        // becomes visible. On timeout, the assertEquals below reports the last toast seen.
        for (int i = 0; i < 100 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            idle(0);
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** The next started activity of the given class, skipping others (the All-files access screen). */
    static <T extends Activity> T follow(Class<T> cls) {
        // Drains started intents in order until one targets cls, discarding intents for other
        // screens. If none matches, getNextStartedActivity yields null and getComponent throws,
        // which fails the test.
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!cls.getName().equals(intent.getComponent().getClassName()));
        // Builds the activity from the captured intent so that its component and extras are those
        // MainActivity sent, then runs it through setup to the resumed state.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** MainActivity's entry, clicked as a user does. */
    static ScreenOffAnimationActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_open_screen_off_animation).performClick();
        return follow(ScreenOffAnimationActivity.class);
    }

    /**
     * Sets both spinners by position, then idles 10 ms so their selection callbacks run and update
     * animationId and speedMs before the caller asserts.
     */
    private static void pick(ScreenOffAnimationActivity a, int animation, int speed) {
        ((Spinner) a.findViewById(R.id.animation_spinner)).setSelection(animation);
        ((Spinner) a.findViewById(R.id.speed_spinner)).setSelection(speed);
        idle(10);
    }

    @Test
    public void picksAnimationAndSpeed() {
        ScreenOffAnimationActivity a = open();
        assertEquals(20, ((Spinner) a.findViewById(R.id.animation_spinner)).getCount());
        assertEquals(5, ((Spinner) a.findViewById(R.id.speed_spinner)).getCount());
        // Animation position 7 gives animationId 7, and speed position 4 gives 700 ms. Later,
        // speed position 0 gives 200 ms.
        pick(a, 7, 4);
        assertEquals(7, a.animationId);
        assertEquals(700, a.speedMs);
        // The warning card is shown for animation 7, with text starting with that animation's
        // name, and is hidden for animation 14.
        assertTrue(a.findViewById(R.id.warning_card).isShown());
        assertTrue(((TextView) a.findViewById(R.id.warning_text)).getText().toString().startsWith("Scanline Wipe"));
        pick(a, 14, 0);
        assertEquals(200, a.speedMs);
        assertFalse(a.findViewById(R.id.warning_card).isShown());
    }

    @Test
    public void previewPlaysOverSnapshotThenLeaves() {
        ScreenOffAnimationActivity a = open();
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        // Counting the decor's children first lets the test find the overlay appended at index
        // children, and later confirm that it was removed.
        int children = decor.getChildCount();
        a.findViewById(R.id.preview_button).performClick();
        ImageView overlay = (ImageView) decor.getChildAt(children);
        assertTrue(overlay.getDrawable() instanceof BitmapDrawable);
        assertEquals("Previewing: Classic CRT", ShadowToast.getTextOfLatestToast());
        // After 200 ms the default animation has begun shrinking the overlay vertically. After 600
        // ms in total it has finished and taken the overlay off the decor.
        idle(200);
        assertTrue(overlay.getScaleY() < 1f);
        idle(400);
        assertEquals(children, decor.getChildCount());
    }

    @Test
    public void complexPreviewAsksFirst() {
        ScreenOffAnimationActivity a = open();
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        int children = decor.getChildCount();
        // For animation 4, clicking preview adds no overlay and shows no toast; it opens a
        // confirmation dialog first.
        pick(a, 4, 2);
        a.findViewById(R.id.preview_button).performClick();
        assertEquals(children, decor.getChildCount());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // Accepting the dialog starts the preview, and its toast marks it as simplified.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertEquals("Previewing: Spiral Vortex (simplified preview)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveSendsSetpropsAndPrefsAndRebootsOnlyThroughStandIns() throws Exception {
        ScreenOffAnimationActivity a = open();
        // Animation 5 with speed position 1 is saved as id 5 and 300 ms.
        pick(a, 5, 1);
        a.findViewById(R.id.save_button).performClick();
        awaitToast("Settings saved!");
        // The three setprop commands arrive in id, speed, enabled order. Enabled is true because
        // the toggle was left in its initial ENABLED state.
        assertEquals(Arrays.asList("setprop persist.sys.aura.anim.id 5", "setprop persist.sys.aura.anim.speed 300",
                "setprop persist.sys.aura.anim.enabled true"), suLog());
        SharedPreferences prefs = a.getSharedPreferences("screen_off_animation", Context.MODE_PRIVATE);
        assertEquals(5, prefs.getInt("animation_id", -1));
        assertEquals(300, prefs.getInt("animation_speed_ms", -1));
        // After saving, a reboot dialog appears. Confirming it requests a reboot through
        // PowerManager, whose shadow records the reason instead of restarting.
        AlertDialog reboot = ShadowAlertDialog.getLatestAlertDialog();
        reboot.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        PowerManager pm = (PowerManager) a.getSystemService(Context.POWER_SERVICE);
        assertEquals(Collections.singletonList("Rebooting for animation update"), shadowOf(pm).getRebootReasons());
        // The reboot adds no root command, so the log still holds exactly the three setprop lines.
        assertEquals(3, suLog().size());

        // Reopened, the screen shows what was saved.
        ScreenOffAnimationActivity again = open();
        assertEquals(5, ((Spinner) again.findViewById(R.id.animation_spinner)).getSelectedItemPosition());
        assertEquals(300, again.speedMs);
    }

    @Test
    public void toggleWritesEnabledFlag() throws Exception {
        ScreenOffAnimationActivity a = open();
        Button toggle = a.findViewById(R.id.toggle_animation_button);
        assertEquals("ENABLED", toggle.getText().toString());
        // A root grant prompt (the stand-in waits 2 s) does not hold up the screen.
        File prompt = new File("target/su.prompt");
        prompt.createNewFile();
        long start = System.nanoTime();
        toggle.performClick();
        // The click must return in under one second despite the prompt file's delay, so the
        // command runs off the main thread while the label flips at once.
        assertTrue(System.nanoTime() - start < 1_000_000_000L);
        assertEquals("DISABLED", toggle.getText().toString());
        awaitToast("Animation Disabled");
        // The prompt file is removed only after the toast, so the delayed command ran while it
        // existed. Removing it keeps later root commands from waiting.
        prompt.delete();
        // getCreatedFromResId checks that the background was loaded from the disabled drawable
        // resource.
        assertEquals(R.drawable.button_bg_toggle_disabled, shadowOf(toggle.getBackground()).getCreatedFromResId());
        assertEquals(Collections.singletonList("setprop persist.sys.aura.anim.enabled false"), suLog());
        assertFalse(a.getSharedPreferences("screen_off_animation", Context.MODE_PRIVATE).getBoolean("animation_enabled", true));
        // Declining the reboot leaves a toast saying the changes apply after reboot.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertEquals("Changes will apply after reboot.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveKeepsTheEnabledStateReadFromTheProperty() throws Exception {
        // Overriding the property before open makes the screen start in the disabled state. Saving
        // then writes false back instead of true.
        ShadowSystemProperties.override("persist.sys.aura.anim.enabled", "false");
        ScreenOffAnimationActivity a = open();
        assertEquals("DISABLED", ((Button) a.findViewById(R.id.toggle_animation_button)).getText().toString());
        a.findViewById(R.id.save_button).performClick();
        awaitToast("Settings saved!");
        // Index 2 is the third command, the enabled setprop, which follows the id and speed
        // commands.
        assertEquals("setprop persist.sys.aura.anim.enabled false", suLog().get(2));
    }

    @Test
    public void warningButtonOpensWarningDialog() {
        ScreenOffAnimationActivity a = open();
        a.glowAnimator.start(); // Robolectric caps INFINITE repeats, so the glow has stopped by now; on a phone it runs on
        // Opening the warning dialog pauses the glow animator, and its cancel button both
        // dismisses the dialog and resumes the glow.
        a.findViewById(R.id.glowing_warning_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(a.glowAnimator.isPaused());
        TextView message = dialog.findViewById(R.id.dialog_warning_message);
        assertTrue(message.getText().toString().contains("UNCHECK the System Framework module"));
        // Reads windowBackground from the dialog's themed context, checking that its theme sets a
        // transparent window background.
        int[] background = {android.R.attr.windowBackground};
        assertEquals(android.R.color.transparent,
                dialog.getContext().obtainStyledAttributes(background).getResourceId(0, 0));
        dialog.findViewById(R.id.dialog_warning_cancel_button).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(a.glowAnimator.isPaused());
    }

    @Test
    public void guideShowsTheScreenshotAndTapCloses() {
        ScreenOffAnimationActivity a = open();
        a.findViewById(R.id.show_guide_button).performClick();
        FullScreenImageActivity guide = follow(FullScreenImageActivity.class);
        BitmapDrawable image = (BitmapDrawable) guide.imageView.getDrawable();
        assertEquals(160, image.getBitmap().getHeight());
        assertTrue(guide.messageView.getText().toString().contains("System Framework"));
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN on the decor view is enough to finish the guide screen; no
        // ACTION_UP is sent.
        guide.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(guide.isFinishing());
    }
}
