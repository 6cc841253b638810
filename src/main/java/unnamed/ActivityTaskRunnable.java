package unnamed;

import android.view.SurfaceHolder;

public final class ActivityTaskRunnable implements Runnable {
    private final Object owner;
    private final int mode;
    private final Object extra;

    public ActivityTaskRunnable(Object owner, int mode, Object extra) {
        this.owner = owner;
        this.mode = mode;
        this.extra = extra;
    }

    @Override
    public void run() {
        switch (mode) {
            case 13:
                VideoWallpaperEngine.runSurfaceCreatedWith((VideoWallpaperEngine) owner, (SurfaceHolder) extra);
                break;
        }
    }
}
