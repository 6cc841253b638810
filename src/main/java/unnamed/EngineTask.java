/*
 * Wraps one of five VideoWallpaperEngine steps as a Runnable so it can be posted or scheduled; the
 * mode fixed at construction picks which static step runs against the engine.
 */
package unnamed;

public final class EngineTask implements Runnable {
    private final VideoWallpaperEngine engine;
    private final int mode;

    public EngineTask(VideoWallpaperEngine engine, int mode) {
        this.engine = engine;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Modes outside 0 to 4 match no case, so run does nothing for them.
        switch (mode) {
            case 0:
                VideoWallpaperEngine.runSurfaceCreatedRetry(engine);
                break;
            case 1:
                VideoWallpaperEngine.runVisibilityShown(engine);
                break;
            case 2:
                VideoWallpaperEngine.runVisibilityHidden(engine);
                break;
            case 3:
                VideoWallpaperEngine.runSurfaceDestroyedPause(engine);
                break;
            case 4:
                VideoWallpaperEngine.runSurfaceChanged(engine);
                break;
        }
    }
}
