package unnamed;

/** A loader keyed by Uri that hands each load to the wrapped loader. */
public final class UriWrappingLoader implements Loader {
    public final Loader loader;

    public UriWrappingLoader(Loader loader) {
        this.loader = loader;
    }
}
