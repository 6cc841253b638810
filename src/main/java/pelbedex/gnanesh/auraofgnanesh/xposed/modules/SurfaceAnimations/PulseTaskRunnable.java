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
                PulseAnimationEngine$1.runConfigurationChange((PulseAnimationEngine$1) target);
                return;
            case (int) 1:
                PulseAnimationEngine$8.runDisplayChange((PulseAnimationEngine$8) target);
                return;
            default:
                PulseAnimationEngine$9.runOrientationChange((PulseAnimationEngine$9) target);
                return;
        }
    }
}
