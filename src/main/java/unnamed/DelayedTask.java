package unnamed;

import pelbedex.gnanesh.auraofgnanesh.xposed.modules.ListAnimations.MainHook;

/**
 * Deferred work, chosen by mode: 13 loads the list animation settings for the package named by arg.
 */
public final class DelayedTask implements Runnable {
    public final int mode;
    public final Object arg;

    public DelayedTask(int mode, Object arg) {
        this.mode = mode;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 13:
                MainHook.initializeCacheAsync((String) arg);
                break;
        }
    }
}
