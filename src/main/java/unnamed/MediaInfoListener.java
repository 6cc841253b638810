/*
 * Passes MediaPlayer info events to VideoPlayerController.handleInfo and returns whether it
 * handled them.
 */
package unnamed;

import android.media.MediaPlayer;

public final class MediaInfoListener implements MediaPlayer.OnInfoListener {
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return VideoPlayerController.handleInfo(mp, what, extra);
    }
}
