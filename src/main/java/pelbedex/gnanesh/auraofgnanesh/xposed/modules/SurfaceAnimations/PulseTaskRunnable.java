package pelbedex.gnanesh.auraofgnanesh.xposed.modules.SurfaceAnimations;

public final class PulseTaskRunnable implements Runnable {

    public final int kind;

    public final Object target;

    public PulseTaskRunnable(int i, Object obj) {
        kind = i;
        target = obj;
    }

    @Override
    public final void run() {
        switch (kind) {
            case (int) 0:
                PulseAnimationEngine.ConfigCallback.runConfigurationChange((PulseAnimationEngine.ConfigCallback) target);
                return;
            case (int) 1:
                PulseAnimationEngine.DisplayCallback.runDisplayChange((PulseAnimationEngine.DisplayCallback) target);
                return;
            default:
                PulseAnimationEngine.OrientationCallback.runOrientationChange((PulseAnimationEngine.OrientationCallback) target);
                return;
        }
    }
}
