package unnamed;

import android.content.Context;

/** An AppLocaleManager bound to a context. */
public abstract class AppLocaleManagerImpl extends AppLocaleManager {
    public Context context;
}
