/*
 * Media player error callback that, in mode 0, clears the controller's preparing flag and releases
 * its player, claiming the error.
 */
package unnamed;

import android.media.MediaPlayer;

public final class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    private final int mode;
    private final VideoPlayerController controller;

    public PlayerErrorListener(int mode, VideoPlayerController controller) {
        this.mode = mode;
        this.controller = controller;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        switch (mode) {
            case 0:
                // A failed player is dropped; the next surface builds a new one.
                controller.preparing = false;
                controller.release();
                return true;
        }
        // False leaves the error unhandled, so MediaPlayer goes on to call its completion
        // listener.
        return false;
    }
}
