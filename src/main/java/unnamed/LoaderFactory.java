package unnamed;

/** Makes a loader from a loader spec. */
public interface LoaderFactory {
    Loader build(LoaderSpec spec);
}
