package unnamed;

import com.bumptech.glide.util.LruCache;

/** A map that evicts its least recently used entries beyond a size: glide's LruCache. */
public final class LruMap extends LruCache {
    public LruMap(long size) {
        super(size);
    }
}
