package unnamed;

import pelbedex.gnanesh.auraofgnanesh.xposed.ListAnimSettingsActivity;

/**
 * Root work for ListAnimSettingsActivity, chosen by mode: 0 refreshes the module cache and restarts the app.
 */
public final class RootRunnable implements Runnable {
    public final ListAnimSettingsActivity activity;
    public final int mode;

    public RootRunnable(ListAnimSettingsActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ModuleRestarter.refreshModuleCacheAndRestart(activity);
                break;
        }
    }
}
