package unnamed;

import android.content.Context;

/** Holds a context; the mode says which role it plays. */
public final class ContextHolder {
    public final Context context;
    public final int mode;

    public ContextHolder(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }
}
