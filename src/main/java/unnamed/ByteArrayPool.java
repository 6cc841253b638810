package unnamed;

/** A pool of byte arrays for reuse. */
public interface ByteArrayPool {
}
