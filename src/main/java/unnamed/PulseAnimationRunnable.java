/*
 * Runnable that dispatches on type to one of PulseAnimationEngine's static tasks, passing the
 * engine. One class can therefore be posted for every deferred engine operation: 0 to 6 each
 * select a named task, and any other value runs the test animation task.
 */
package unnamed;

import pelbedex.gnanesh.auraofgnanesh.xposed.modules.SurfaceAnimations.PulseAnimationEngine;

public final class PulseAnimationRunnable implements Runnable {
    public final int type;
    public final PulseAnimationEngine engine;

    public PulseAnimationRunnable(PulseAnimationEngine engine, int type) {
        this.type = type;
        this.engine = engine;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                PulseAnimationEngine.runInitTask(this.engine);
                return;
            case 1:
                PulseAnimationEngine.restartVisualizerTask(this.engine);
                return;
            case 2:
                PulseAnimationEngine.runRotationTask(this.engine);
                return;
            case 3:
                PulseAnimationEngine.recreateVisualizersTask(this.engine);
                return;
            case 4:
                PulseAnimationEngine.createVisualizersTask(this.engine);
                return;
            case 5:
                PulseAnimationEngine.handleRotationDelayedTask(this.engine);
                return;
            case 6:
                PulseAnimationEngine.runWatchdogTask(this.engine);
                return;
            // Reached by type 7 and by any other value outside 0 to 6.
            default:
                PulseAnimationEngine.runStartTestAnimationTask(this.engine);
                return;
        }
    }
}
