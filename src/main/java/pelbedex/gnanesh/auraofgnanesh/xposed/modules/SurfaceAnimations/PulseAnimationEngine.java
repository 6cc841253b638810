package pelbedex.gnanesh.auraofgnanesh.xposed.modules.SurfaceAnimations;

import android.content.Context;

/**
 * The pulse visualiser engine in SystemUI, one per process. Here only what the AOD clock hook's
 * setup calls; the pulse issue writes the engine itself.
 */
public final class PulseAnimationEngine {
    private static PulseAnimationEngine instance;

    public static synchronized PulseAnimationEngine getInstance() {
        if (instance == null) instance = new PulseAnimationEngine();
        return instance;
    }

    public void init(Context context, ClassLoader classLoader) {
    }
}
