package unnamed;

/** Loads data of one type for models of another type. */
public interface Loader {
}
