/*
 * Iterates a ReadOnlyList forward, asking the list for its size and element on every step rather
 * than working from a copy.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Walks a ReadOnlyList by index; remove is not supported. */
public class ReadOnlyIterator implements Iterator {
    public final ReadOnlyList list;
    /**
     * Position of the next element to return; it starts at 0 unless a subclass sets it.
     */
    public int index;

    public ReadOnlyIterator(ReadOnlyList list) {
        this.list = list;
    }

    @Override
    public boolean hasNext() {
        return index < list.size();
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // Reads at index, then advances: in a 3-element list, index 2 returns get(2) and hasNext
        // becomes false.
        return list.get(index++);
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
