/*
 * Drives the video wallpaper screen under Robolectric, reaching it through the main screen's
 * button so the screen gets the intent that button actually starts. The tests pick a video and
 * check where its copies end up, and check that the wallpaper process is restarted through su.
 * They also check that applying opens wallpaper settings with the service preselected, that the
 * audio toggle is saved from both the button and the dialog, and that the tutorial plays a cached
 * copy and then removes it. Before each test, the su log and pid files are deleted so the
 * assertions see only that test's own commands.
 */
package pelbedex.gnanesh.auraofgnanesh.xposed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import pelbedex.gnanesh.auraofgnanesh.R;
import pelbedex.gnanesh.auraofgnanesh.xposed.modules.Wallpaper.VideoWallpaperService;
import unnamed.LoadingDialog;

@RunWith(RobolectricTestRunner.class)
public class VideoWallpaperActivityTest {
    /**
     * Log of the commands run through su; tests compare its full text, so it has to start out
     * missing.
     */
    private final File suLog = new File("target/su.log");
    /**
     * These bytes are only copied and compared, never played, so any content does the job.
     */
    private final byte[] video = "not really a video".getBytes(StandardCharsets.UTF_8);

    /**
     * Process table for su, one name and pid per line; the first test shows pidof of the wallpaper
     * process followed by kill -9 of the pid listed here.
     */
    private final File suPids = new File("target/su.pids");

    /**
     * Runs before every test, so a log or pid file left behind by an earlier test never shows up
     * in a later assertion.
     */
    @Before
    public void clearSuLog() {
        suLog.delete();
        suPids.delete();
    }

    private String suLogText() throws Exception {
        return new String(Files.readAllBytes(suLog.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Polls up to 200 times, 50 ms apart, for about 10 seconds in total. Each round idles the main
     * looper so that results posted from background work reach the UI. It fails with an assertion
     * if the condition still does not hold.
     */
    static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private File downloadsVideo() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "wallpaper_video.mp4");
    }

    /**
     * Builds MainActivity, taps the video wallpaper button and builds the next activity from the
     * intent that was started, so any extras the main screen adds are kept.
     */
    private VideoWallpaperActivity openFromMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_open_video_wallpaper).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(VideoWallpaperActivity.class, open).setup().get();
    }

    @Test
    public void pickedVideoIsCopiedSavedAndWallpaperReloaded() throws Exception {
        VideoWallpaperActivity a = openFromMain();
        a.findViewById(R.id.btn_select_video).performClick();
        // The pick request must be an open-document intent; its result is fed back below with the
        // picked file's uri.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        File picked = File.createTempFile("picked", ".mp4");
        Files.write(picked.toPath(), video);

        // Both the app and its wallpaper process are listed, so pidof finds 4242 and only that pid
        // is killed.
        Files.write(suPids.toPath(), "pelbedex.gnanesh.auraofgnanesh 1000\npelbedex.gnanesh.auraofgnanesh:wallpaper 4242\n".getBytes(StandardCharsets.UTF_8));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // This toast comes at the end of the copy, save and reload chain, so once it appears the
        // files checked below are complete.
        waitFor(() -> "✅ Wallpaper service reloaded! New video should appear.".equals(ShadowToast.getTextOfLatestToast()));

        assertArrayEquals(video, Files.readAllBytes(downloadsVideo().toPath()));
        assertArrayEquals(video, Files.readAllBytes(new File(a.getFilesDir(), "wallpaper_video.mp4").toPath()));
        // The path saved in preferences is the Downloads copy, not the private copy in the files
        // directory.
        assertEquals(downloadsVideo().getAbsolutePath(),
                a.getSharedPreferences("video_wallpaper", Context.MODE_PRIVATE).getString("video_path", null));
        assertTrue(((TextView) a.findViewById(R.id.txt_selected_video)).getText().toString().startsWith("✓ Video ready!"));
        assertEquals("pidof pelbedex.gnanesh.auraofgnanesh:wallpaper\nkill -9 4242\n", suLogText());

        // With no wallpaper process, the app's background processes are killed instead.
        suPids.delete();
        // The log and toasts are cleared so that the second run's commands and toast are read on
        // their own.
        suLog.delete();
        ShadowToast.reset();
        // The same file is picked again; with no pid lines, the log shows the fallback am kill of
        // the package after pidof.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("✅"));
        assertEquals("pidof pelbedex.gnanesh.auraofgnanesh:wallpaper\nam kill pelbedex.gnanesh.auraofgnanesh\n", suLogText());
    }

    @Test
    public void applyOpensWallpaperSettingsAndPreselectsTheService() throws Exception {
        // A video already in Downloads is what makes the apply button enabled when the screen
        // opens.
        Files.write(downloadsVideo().toPath(), video);
        // This is the permission that setWallpaperComponent requires; with it granted, the check
        // below finds the service as the current wallpaper.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        VideoWallpaperActivity a = openFromMain();
        assertTrue(a.findViewById(R.id.btn_set_wallpaper).isEnabled());

        a.findViewById(R.id.btn_set_wallpaper).performClick();
        LoadingDialog dialog = (LoadingDialog) ShadowDialog.getLatestDialog();
        assertEquals(VideoWallpaperService.class.getName(),
                WallpaperManager.getInstance(a).getWallpaperInfo().getComponent().getClassName());
        // The positive button should start system wallpaper settings, which is checked after the
        // looper runs the click.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.settings.WALLPAPER_SETTINGS", shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void audioToggleIsSavedFromButtonAndDialog() throws Exception {
        Files.write(downloadsVideo().toPath(), video);
        VideoWallpaperActivity a = openFromMain();
        // The read uses a default of true, so it only passes if a false value was actually
        // written.
        a.findViewById(R.id.btn_toggle_audio).performClick();
        assertFalse(a.getSharedPreferences("video_wallpaper", Context.MODE_PRIVATE).getBoolean("audio_muted", true));
        assertEquals("🔊 Mute Audio", ((TextView) a.findViewById(R.id.btn_toggle_audio)).getText().toString());

        // Pressing the apply dialog's neutral button toggles audio again; the read uses a default
        // of false, so only a real write of true passes.
        a.findViewById(R.id.btn_set_wallpaper).performClick();
        ((LoadingDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.getSharedPreferences("video_wallpaper", Context.MODE_PRIVATE).getBoolean("audio_muted", false));
    }

    @Test
    public void tutorialCopiesAssetPlaysItAndCloses() throws Exception {
        VideoWallpaperActivity a = openFromMain();
        a.findViewById(R.id.btn_watch_tutorial).performClick();
        Intent tutorial = shadowOf(a).getNextStartedActivity();
        VideoWallpaperTutorialActivity t = Robolectric.buildActivity(VideoWallpaperTutorialActivity.class, tutorial).setup().get();
        VideoView view = t.findViewById(R.id.videoView);
        // The asset copy happens off the main thread, so the test waits until the view has been
        // given a uri.
        waitFor(() -> shadowOf(view).getVideoURIString() != null);

        File cached = new File(t.getCacheDir(), "videowallpaper_temp.mp4");
        assertEquals(Uri.fromFile(cached).toString(), shadowOf(view).getVideoURIString());
        assertTrue(cached.length() > 0);
        // A plain MediaPlayer is handed to the captured listeners to check that looping stays off
        // and that completion deletes the cached file.
        MediaPlayer mp = new MediaPlayer();
        shadowOf(view).getOnPreparedListener().onPrepared(mp);
        assertFalse(mp.isLooping());
        shadowOf(view).getOnCompletionListener().onCompletion(mp);
        assertFalse(cached.exists());
        // The activity finishes after a delay, and 1.5 s of looper time is enough for this
        // assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(t.isFinishing());
    }
}
