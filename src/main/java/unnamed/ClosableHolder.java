package unnamed;

import java.util.Map;
import java.util.Set;

/** Holds a map of resources and a set of closeables; ResourceCache closes both. */
public class ClosableHolder {
    public Map resources;
    public Set closeables;

    public void clear() {
        if (resources != null) {
            resources.clear();
        }
        if (closeables != null) {
            closeables.clear();
        }
    }
}
