/*
 * Cache key for pooled arrays. Two keys are equal when their sizes match and they hold the same
 * array Class object, and recycle hands the key back to its owning pool. size and arrayType are
 * mutable, so a key must not change while it sits in a hashed collection.
 */
package unnamed;

public final class ArrayKey implements Poolable {
    public final ArrayPool pool;
    public int size;
    public Class<?> arrayType;

    public ArrayKey(ArrayPool pool) {
        this.pool = pool;
    }

    @Override
    public void recycle() {
        pool.release(this);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ArrayKey) {
            ArrayKey other = (ArrayKey) o;
            return size == other.size && arrayType == other.arrayType;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = size;
        // A null arrayType hashes as 0 but still matches only another null.
        result = 31 * result + (arrayType != null ? arrayType.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Key{"
                + "size="
                + size
                + "array="
                + arrayType
                + '}';
    }
}
