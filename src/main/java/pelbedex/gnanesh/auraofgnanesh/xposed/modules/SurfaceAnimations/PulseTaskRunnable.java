/*
 * Runs one of three static PulseAnimationEngine callback handlers chosen by kind: 0 for
 * configuration change, 1 for display change, any other value for orientation change.
 */
package pelbedex.gnanesh.auraofgnanesh.xposed.modules.SurfaceAnimations;

public final class PulseTaskRunnable implements Runnable {

    public final int kind;

    public final Object target;

    public PulseTaskRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                PulseAnimationEngine.ConfigCallback.runConfigurationChange((PulseAnimationEngine.ConfigCallback) target);
                return;
            case 1:
                PulseAnimationEngine.DisplayCallback.runDisplayChange((PulseAnimationEngine.DisplayCallback) target);
                return;
            // target must match the callback type for kind, or the cast throws ClassCastException.
            default:
                PulseAnimationEngine.OrientationCallback.runOrientationChange((PulseAnimationEngine.OrientationCallback) target);
                return;
        }
    }
}
