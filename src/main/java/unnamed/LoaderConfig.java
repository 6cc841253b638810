package unnamed;

/** The settings a ConfiguredLoader loads with. */
public final class LoaderConfig {
}
