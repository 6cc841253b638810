/*
 * Drives VideoWallpaperEngine under Robolectric with a fake video in the public Downloads folder
 * and checks its playback. The first player must loop, start muted and be playing. After the
 * audio_muted preference is set to false and the file's content changes, a second onSurfaceCreated
 * must build a new player that is playing at full volume.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.Surface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.nio.file.Files;

import pelbedex.gnanesh.auraofgnanesh.xposed.modules.Wallpaper.VideoWallpaperService;

@RunWith(RobolectricTestRunner.class)
public class VideoWallpaperEngineTest {
    @Test
    public void engineLoopsSavedVideoMutedAndReloadsChangedFileWithAudio() throws Exception {
        File video = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "wallpaper_video.mp4");
        video.getParentFile().mkdirs();
        // ShadowMediaPlayer does not decode data, so three bytes are enough to stand for a video
        // file.
        Files.write(video.toPath(), new byte[]{1, 2, 3});
        // Gives every data source a 1000 ms duration and no preparation delay, so preparation
        // completes as soon as the looper runs.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The holder returns one fixed Surface object on every call, so both players are handed
        // the same surface.
        ShadowSurfaceView.FakeSurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
            final Surface surface = new Surface();
            @Override
            public Surface getSurface() {
                return surface;
            }
        };
        VideoWallpaperService service = Robolectric.setupService(VideoWallpaperService.class);
        VideoWallpaperEngine engine = (VideoWallpaperEngine) service.onCreateEngine();
        // onCreate comes before onSurfaceCreated, as in the wallpaper lifecycle; idling then runs
        // the posted work that prepares and starts the player.
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        shadowOf(Looper.getMainLooper()).idle();

        MediaPlayer first = engine.player.mediaPlayer;
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(first).getState());
        assertTrue(first.isLooping());
        // With no saved preference the player starts with volume 0.
        assertEquals(0f, shadowOf(first).getLeftVolume(), 0f);

        // commit() writes synchronously, so the value is stored before the engine reloads.
        service.getSharedPreferences("video_wallpaper", Context.MODE_PRIVATE).edit().putBoolean("audio_muted", false).commit();
        // Writing four bytes gives the file a different length from the one already loaded.
        Files.write(video.toPath(), new byte[]{1, 2, 3, 4});
        // A second onSurfaceCreated call stands for the surface being recreated, which is when the
        // engine reloads.
        engine.onSurfaceCreated(holder);
        shadowOf(Looper.getMainLooper()).idle();

        MediaPlayer second = engine.player.mediaPlayer;
        // The engine must build a new MediaPlayer rather than reuse the first.
        assertNotSame(first, second);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(second).getState());
        assertEquals(1f, shadowOf(second).getLeftVolume(), 0f);
    }
}
