/*
 * Holds entries in insertion order and closes everything they own when closeAll runs.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public final class ResourceCache {
    public final LinkedHashMap entries = new LinkedHashMap();

    /**
     * Closes the Closeable values in each entry's resources and the items in its closeables set,
     * each while locked on that collection, then clears the entry and finally the map. An
     * IOException is rethrown unchecked and stops the pass, leaving later entries open and the map
     * not cleared.
     */
    public final void closeAll() {
        for (ClosableHolder entry : (Collection<ClosableHolder>) entries.values()) {
            if (entry.resources != null) {
                synchronized (entry.resources) {
                    for (Object resource : entry.resources.values()) {
                        if (resource instanceof Closeable) {
                            try {
                                ((Closeable) resource).close();
                            } catch (IOException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    }
                }
            }
            if (entry.closeables != null) {
                synchronized (entry.closeables) {
                    for (Closeable closeable : (LinkedHashSet<Closeable>) entry.closeables) {
                        if (closeable != null) {
                            try {
                                closeable.close();
                            } catch (IOException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    }
                }
            }
            entry.clear();
        }
        entries.clear();
    }
}
