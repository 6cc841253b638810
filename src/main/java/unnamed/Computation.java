package unnamed;

/** Work that computes a value. */
public interface Computation {
    Object call() throws Exception;
}
