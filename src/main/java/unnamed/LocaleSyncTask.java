package unnamed;

import android.content.Context;

/** Background tasks on a context, chosen by mode; mode 0 syncs the app locales. */
public final class LocaleSyncTask implements Runnable {
    public final Context context;
    public final int mode;

    public LocaleSyncTask(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                AppLocaleManager.runLocaleSync(context);
                break;
        }
    }
}
