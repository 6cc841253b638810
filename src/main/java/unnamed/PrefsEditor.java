package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** Writes string values into the SharedPreferences file chosen by mode. */
public final class PrefsEditor {
    private final SharedPreferences prefs;

    public PrefsEditor(Context context, int mode) {
        String name = null;
        switch (mode) {
            case 1:
                // the surface animation settings lists
                name = "surface_animations";
                break;
        }
        this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
