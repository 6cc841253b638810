package unnamed;

import android.content.Context;
import android.media.MediaPlayer;

/** The wallpaper engine's MediaPlayer and its prepared / playing / preparing state. */
public final class VideoPlayerController {
    public MediaPlayer mediaPlayer;
    public Context context;
    public boolean prepared;
    public boolean playing;
    public boolean preparing;

    /** Info events are not acted on, so MediaPlayer is told they were not handled. */
    public static boolean handleInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    /** Starts a prepared player that is not playing. */
    public void resume() {
        if (mediaPlayer != null && prepared && !playing) {
            try {
                mediaPlayer.start();
                playing = true;
            } catch (IllegalStateException e) {
            }
        }
    }

    /** Frees the player. The controller is then neither prepared nor playing. */
    public void release() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (Exception e) {
            }
            mediaPlayer = null;
        }
        prepared = false;
        playing = false;
    }
}
