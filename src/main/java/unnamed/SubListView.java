/*
 * Presents a window of another ReadOnlyList by offsetting indexes, without copying it. The bounds
 * are checked once at construction, and each index is checked on get.
 */
package unnamed;

/** A read-only view of the elements fromIndex (inclusive) to toIndex (exclusive) of a list. */
public final class SubListView extends ReadOnlyList {
    public final ReadOnlyList list;
    public final int fromIndex;
    public final int size;

    public SubListView(ReadOnlyList list, int fromIndex, int toIndex) {
        // fromIndex equal to toIndex is allowed and gives an empty view. For a list of 5, (2, 5)
        // gives size 3 and (3, 6) throws.
        if (fromIndex < 0 || toIndex > list.size() || fromIndex > toIndex) {
            throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + list.size());
        }
        this.list = list;
        this.fromIndex = fromIndex;
        this.size = toIndex - fromIndex;
    }

    @Override
    public Object get(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
        }
        // Index 0 maps to fromIndex, so with fromIndex 2, get(1) reads list.get(3).
        return list.get(fromIndex + index);
    }

    @Override
    public int size() {
        return size;
    }
}
