/*
 * Walks a backing list with a cursor index. Each step reads the list's current size, so removals
 * made through remove() keep the walk in step.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/** Walks a list by index; remove drops the element last returned. */
public final class WeakRefIterator implements Iterator {
    public final List list;
    public int index;
    public boolean canRemove;

    public WeakRefIterator(List list) {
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
        canRemove = true;
        return list.get(index++);
    }

    @Override
    public void remove() {
        if (!canRemove) {
            throw new IllegalStateException();
        }
        canRemove = false;
        // Decrementing first moves the cursor back onto the removed slot, so the element that
        // shifted down into it is not skipped.
        list.remove(--index);
    }
}
