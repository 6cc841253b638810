package unnamed;

/** A loader that looks models up in a ModelCache first. */
public final class CachedLoader implements Loader {
    public final ModelCache cache;

    public CachedLoader(ModelCache cache) {
        this.cache = cache;
    }
}
