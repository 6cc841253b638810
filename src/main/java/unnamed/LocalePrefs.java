package unnamed;

import android.content.Context;

/** Keeps the app's chosen locales, as language tags, in the app's preferences. */
public final class LocalePrefs {
    public static final String PREFS = "app_locales";
    public static final String KEY = "application_locales";

    public static String getStoredLocales(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, "");
    }

    public static void storeLocales(Context context, String tags) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, tags).apply();
    }
}
