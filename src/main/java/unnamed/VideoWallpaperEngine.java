/*
 * Plays a looping video from wallpaper_video.mp4 in the public Downloads folder as a live
 * wallpaper, drawing it onto the wallpaper surface through a VideoPlayerController. The lifecycle
 * callbacks only update two flags and post tasks to a main-looper Handler, while the private
 * bodies, reached through the static run methods, do the MediaPlayer work. wallpaperReady tracks
 * whether a surface exists. pendingSurface records that a task carrying a holder has been posted
 * for the current video. The service's static lastModified and fileLength detect a replaced file.
 * onCreate must come first, since it creates the handler and player the other callbacks use.
 */
package unnamed;

import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileInputStream;

import pelbedex.gnanesh.auraofgnanesh.xposed.modules.Wallpaper.VideoWallpaperService;

public final class VideoWallpaperEngine extends WallpaperService.Engine
{
    public Handler handler;
    public VideoPlayerController player;
    public final VideoWallpaperService service;
    public boolean wallpaperReady;
    public boolean pendingSurface;

    private void visibilityShownBody() {
        if (this.player != null && !this.player.playing) {
            this.player.resume();
        }
    }

    private void surfaceCreatedWithBody(final SurfaceHolder surfaceHolder) {
        // Does nothing when the engine was destroyed before this task ran or the holder has no
        // surface.
        if (this.player != null && surfaceHolder.getSurface() != null) {
            final VideoPlayerController controller = this.player;
            final Surface surface = surfaceHolder.getSurface();
            if (surface != null && surface.isValid()) {
                final File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "wallpaper_video.mp4");
                // The preparing flag stops a second task from starting another prepare while one
                // is in flight. A missing or empty file leaves the player untouched.
                if (file.exists() && file.length() != 0L && !controller.preparing) {
                    if (controller.mediaPlayer != null) {
                        // An existing MediaPlayer is released before the field is overwritten with
                        // a new one.
                        controller.release();
                    }
                    controller.prepared = false;
                    controller.playing = false;
                    // The flags are reset before the attempt so that, if anything below throws,
                    // the catch only has to clear preparing.
                    controller.preparing = true;
                    try {
                        controller.mediaPlayer = new MediaPlayer();
                        // setDataSource(FileDescriptor) does not take over the descriptor, so
                        // closing the stream once it returns, or throws, is allowed.
                        try (FileInputStream stream = new FileInputStream(file)) {
                            controller.mediaPlayer.setDataSource(stream.getFD());
                        }
                        controller.mediaPlayer.setSurface(surface);
                        controller.mediaPlayer.setLooping(true);
                        // Playback is muted unless the audio_muted preference has been set to
                        // false, since true is the default passed here.
                        if (controller.context.getSharedPreferences("video_wallpaper", android.content.Context.MODE_MULTI_PROCESS).getBoolean("audio_muted", true)) {
                            controller.mediaPlayer.setVolume(0.0f, 0.0f);
                        } else {
                            controller.mediaPlayer.setVolume(1.0f, 1.0f);
                        }
                        controller.mediaPlayer.setOnPreparedListener(new PlayerPreparedListener(0, controller));
                        controller.mediaPlayer.setOnErrorListener(new PlayerErrorListener(0, controller));
                        controller.mediaPlayer.setOnInfoListener(new MediaInfoListener());
                        // prepareAsync returns at once; readiness is reported to the
                        // PlayerPreparedListener and failures to the PlayerErrorListener, both
                        // holding this controller. The data source must already be set when
                        // preparing starts.
                        controller.mediaPlayer.prepareAsync();
                    } catch (Exception e) {
                        // Any failure clears preparing and releases the player, so a later surface
                        // or visibility event can try again.
                        e.printStackTrace();
                        controller.preparing = false;
                        controller.release();
                    }
                }
            }
        }
    }

    public VideoWallpaperEngine(final VideoWallpaperService service) {
        // Engine is an inner class of WallpaperService, so its superclass constructor must be
        // invoked on the owning service instance.
        service.super();
        this.wallpaperReady = false;
        this.pendingSurface = false;
        this.service = service;
    }

    // Entry points for the tasks posted to the main handler.
    public static void runVisibilityShown(final VideoWallpaperEngine engine) {
        engine.visibilityShownBody();
    }

    public static void runSurfaceChanged(final VideoWallpaperEngine engine) {
        engine.surfaceChangedBody();
    }

    public static void runSurfaceCreatedRetry(final VideoWallpaperEngine engine) {
        engine.surfaceCreatedRetryBody();
    }

    public static void runSurfaceCreatedWith(final VideoWallpaperEngine engine, final SurfaceHolder surfaceHolder) {
        engine.surfaceCreatedWithBody(surfaceHolder);
    }

    public static void runVisibilityHidden(final VideoWallpaperEngine engine) {
        engine.visibilityHiddenBody();
    }

    public static void runSurfaceDestroyedPause(final VideoWallpaperEngine engine) {
        engine.surfaceDestroyedPauseBody();
    }

    private void visibilityHiddenBody() {
        if (this.player != null) {
            final boolean playing = this.player.playing;
            if (playing) {
                final MediaPlayer mediaPlayer = this.player.mediaPlayer;
                // If pause throws IllegalStateException, playing keeps its old value.
                if (mediaPlayer != null && playing) {
                    try {
                        mediaPlayer.pause();
                        this.player.playing = false;
                    } catch (IllegalStateException e) {
                    }
                }
            }
        }
    }

    private void surfaceDestroyedPauseBody() {
        if (this.player != null) {
            final MediaPlayer mediaPlayer = this.player.mediaPlayer;
            // As when hidden, a pause is only attempted while playing, and a failed pause leaves
            // the flag unchanged.
            if (mediaPlayer != null && this.player.playing) {
                try {
                    mediaPlayer.pause();
                    this.player.playing = false;
                } catch (IllegalStateException e) {
                }
            }
        }
    }

    private void surfaceChangedBody() {
        if (this.player != null) {
            this.player.resume();
        }
    }

    private void surfaceCreatedRetryBody() {
        if (this.player != null) {
            this.player.resume();
        }
    }

    @Override
    public final void onCreate(final SurfaceHolder surfaceHolder) {
        super.onCreate(surfaceHolder);
        // Posting to the main looper runs all player work on that one thread, whichever thread
        // delivers the engine callbacks.
        this.handler = new Handler(Looper.getMainLooper());
        final VideoPlayerController controller = new VideoPlayerController();
        controller.prepared = false;
        controller.playing = false;
        controller.preparing = false;
        // The controller reads its shared preferences through this application context.
        controller.context = this.service.getApplicationContext();
        this.player = controller;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clearing both flags and nulling player makes any task still queued on the handler fall
        // through its null checks.
        this.pendingSurface = false;
        this.wallpaperReady = false;
        if (this.player != null) {
            this.player.release();
            this.player = null;
        }
    }

    @Override
    public final void onSurfaceCreated(final SurfaceHolder holder) {
        super.onSurfaceCreated(holder);
        this.wallpaperReady = true;
        final File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "wallpaper_video.mp4");
        // A file whose modification time or length differs from the values recorded on the service
        // counts as a new video. The pending flag is cleared and the player released, so the next
        // steps start over. For example, a replacement of a different length triggers this even if
        // its timestamp matches.
        if (file.exists() && (file.lastModified() != VideoWallpaperService.lastModified || file.length() != VideoWallpaperService.fileLength)) {
            this.pendingSurface = false;
            if (this.player != null) {
                this.player.release();
            }
            final File updated = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "wallpaper_video.mp4");
            // The new stamps are recorded so the same file is not treated as changed at the next
            // surface creation.
            if (updated.exists()) {
                VideoWallpaperService.lastModified = updated.lastModified();
                VideoWallpaperService.fileLength = updated.length();
            }
        }
        final File videoFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "wallpaper_video.mp4");
        // Without a readable, non-empty file nothing is posted, though wallpaperReady has already
        // been set to true.
        if (!videoFile.exists() || !videoFile.canRead() || videoFile.length() <= 0L) {
            return;
        }
        // The first creation for a video posts a task carrying this holder and sets pendingSurface
        // so later creations skip it. After that, a new surface only posts a task while the player
        // is not playing.
        if (!this.pendingSurface && this.player != null) {
            this.pendingSurface = true;
            this.handler.post(new ActivityTaskRunnable(this, 13, holder));
            return;
        }
        if (this.player != null && !this.player.playing) {
            this.handler.post(new EngineTask(this, 0));
        }
    }

    @Override
    public final void onSurfaceChanged(final SurfaceHolder surfaceHolder, final int format, final int width, final int height) {
        super.onSurfaceChanged(surfaceHolder, format, width, height);
        // Acts only when a task has been posted for the current video, the player is idle and a
        // surface exists; other size or format changes are ignored.
        if (this.pendingSurface && this.player != null && !this.player.playing && this.wallpaperReady) {
            this.handler.post(new EngineTask(this, 4));
        }
    }

    @Override
    public final void onSurfaceDestroyed(final SurfaceHolder surfaceHolder) {
        super.onSurfaceDestroyed(surfaceHolder);
        // Clearing the flag first stops onVisibilityChanged from posting a show task for a surface
        // that is gone.
        this.wallpaperReady = false;
        if (this.player != null) {
            this.handler.post(new EngineTask(this, 3));
        }
    }

    @Override
    public final void onVisibilityChanged(final boolean visible) {
        super.onVisibilityChanged(visible);
        if (this.player != null) {
            // Becoming visible without a surface posts nothing, while hiding posts a task whenever
            // a player exists.
            if (visible && this.wallpaperReady) {
                this.handler.post(new EngineTask(this, 1));
                return;
            }
            if (!visible) {
                this.handler.post(new EngineTask(this, 2));
            }
        }
    }
}
