package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Collects key-value pairs for a read-only map. */
public final class MapBuilder {
    public final Map values = new HashMap();

    public static Map getValues(MapBuilder builder) {
        return builder.values;
    }
}
