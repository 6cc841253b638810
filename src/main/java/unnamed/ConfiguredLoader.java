package unnamed;

/** A loader made from a LoaderConfig. */
public final class ConfiguredLoader implements Loader {
    public final LoaderConfig config;

    public ConfiguredLoader(LoaderConfig config) {
        this.config = config;
    }
}
