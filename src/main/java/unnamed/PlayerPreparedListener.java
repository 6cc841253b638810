/*
 * Media player prepared callback that, in mode 0, marks the controller as prepared and no longer
 * preparing, then resumes it; other modes do nothing.
 */
package unnamed;

import android.media.MediaPlayer;

public final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    /**
     * Fixed at construction; only 0 has any effect.
     */
    private final int mode;
    private final VideoPlayerController controller;

    public PlayerPreparedListener(int mode, VideoPlayerController controller) {
        this.mode = mode;
        this.controller = controller;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        switch (mode) {
            case 0:
                // The prepared wallpaper video starts at once.
                controller.preparing = false;
                controller.prepared = true;
                controller.resume();
                break;
        }
    }
}
