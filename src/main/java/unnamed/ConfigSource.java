package unnamed;

/** A source of configuration handed to UriLoaderFactory. */
public class ConfigSource {
}
