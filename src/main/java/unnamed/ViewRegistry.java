package unnamed;

import java.util.WeakHashMap;

/** Per-view data kept without holding the views alive. */
public final class ViewRegistry {
    public static final WeakHashMap views = new WeakHashMap();
}
