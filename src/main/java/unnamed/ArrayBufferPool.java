package unnamed;

/** A pool of arrays given back for reuse. */
public interface ArrayBufferPool {
    void put(Object array);
}
