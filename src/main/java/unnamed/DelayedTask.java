package unnamed;

import pelbedex.gnanesh.auraofgnanesh.xposed.modules.ListAnimations.MainHook;

/**
 * Deferred work, chosen by kind: 13 loads the list animation settings for the package named by arg.
 */
public final class DelayedTask implements Runnable {
    public final int kind;
    public final Object arg;

    public DelayedTask(int kind, Object arg) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public void run() {
        switch (kind) {
            case 13:
                MainHook.initializeCacheAsync((String) arg);
                break;
        }
    }
}
