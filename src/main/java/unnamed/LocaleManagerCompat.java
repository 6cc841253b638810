package unnamed;

import android.app.LocaleManager;
import android.os.LocaleList;

/** Reads and sets the app's locales through the platform locale service (API 33+). */
public final class LocaleManagerCompat {
    public static LocaleList getApplicationLocales(Object localeManager) {
        return ((LocaleManager) localeManager).getApplicationLocales();
    }

    public static void setApplicationLocales(Object localeManager, LocaleList locales) {
        ((LocaleManager) localeManager).setApplicationLocales(locales);
    }
}
