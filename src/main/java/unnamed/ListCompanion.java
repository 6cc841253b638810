package unnamed;

/** The companion of ReadOnlyList; it holds no state and checks indexes. */
public final class ListCompanion {
    public ListCompanion(Object marker) {
    }

    public static void checkElementIndex(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
        }
    }
}
