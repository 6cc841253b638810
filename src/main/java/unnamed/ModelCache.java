package unnamed;

/** Caches the data a loader found for a model. */
public final class ModelCache {
    public LruMap cache;
}
