package unnamed;

import java.util.ArrayList;

/** The cached entries of one size. */
public final class CacheBucket {
    public final ArrayList entries = new ArrayList();
}
