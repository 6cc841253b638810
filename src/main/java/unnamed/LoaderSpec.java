package unnamed;

/** Builds the loader for a model class and a data class. */
public interface LoaderSpec {
    Loader build(Class modelClass, Class dataClass);
}
