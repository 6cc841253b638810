package unnamed;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Carries the autoStoreLocales meta-data; it does no work when bound. */
public final class LocalesMetadataService extends Service {
    public static final int SERVICE_ID = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
