/*
 * Wraps one of three static VideoTutorialActivity methods so it can be passed around as a
 * Runnable, giving the stored activity to it.
 */
package unnamed;

import pelbedex.gnanesh.auraofgnanesh.xposed.VideoTutorialActivity;

/**
 * Runs one of the activity's callbacks, chosen by index.
 */
public final class VideoTutorialRunnable implements Runnable {
    public final int index;
    public final VideoTutorialActivity activity;

    public VideoTutorialRunnable(VideoTutorialActivity activity, int index) {
        this.index    = index;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Indexes 0 and 1 pick fixed methods; every other value, negatives included, runs
        // onVideoCopied.
        switch (index) {
            case 0: VideoTutorialActivity.copyVideoFromAssets(activity);      break;
            case 1: VideoTutorialActivity.finishAfterPlayback(activity);      break;
            default: VideoTutorialActivity.onVideoCopied(activity);           break;
        }
    }
}
