package unnamed;

/** A host of components handed to UriLoaderFactory. */
public class ComponentHost {
}
