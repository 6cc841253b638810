package unnamed;

import android.content.Context;

/** The look of day cells, made once per context. */
public final class DayStyle {
    public final Context context;

    public DayStyle(Context context) {
        this.context = context;
    }
}
