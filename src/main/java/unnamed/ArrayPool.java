package unnamed;

/** A pool of arrays keyed by size and type. */
public interface ArrayPool {
    void release(ArrayKey key);
}
