/*
 * Keeps deque elements in a circular array, where logical index i sits at slot head + i, wrapped
 * past the end; both removals clear the slot they free.
 */
package unnamed;

import java.util.NoSuchElementException;

/** A list kept in a circular array: count elements starting at slot head. */
public final class RingBuffer extends RingBufferList {
    public Object[] elements = new Object[0];
    public int head;
    public int count;

    @Override
    public Object get(int index) {
        ListCompanion.checkElementIndex(index, count);
        // wrapIndex subtracts the length only once, which holds because head plus an index below
        // count stays under twice the length: with length 8, head 6 and index 3, slot 9 wraps to
        // 1.
        return elements[wrapIndex(head + index)];
    }

    public int wrapIndex(int index) {
        return index >= elements.length ? index - elements.length : index;
    }

    public int incrementIndex(int index) {
        return index == elements.length - 1 ? 0 : index + 1;
    }

    public Object removeFirst() {
        if (count == 0) {
            throw new NoSuchElementException("ArrayDeque is empty.");
        }
        Object element = elements[head];
        // Clearing the slot drops the array's reference to the removed element.
        elements[head] = null;
        head = incrementIndex(head);
        count--;
        return element;
    }

    public Object removeLast() {
        if (count == 0) {
            throw new NoSuchElementException("ArrayDeque is empty.");
        }
        // Removing from the back leaves head unchanged; only count shrinks.
        int last = wrapIndex(head + count - 1);
        Object element = elements[last];
        elements[last] = null;
        count--;
        return element;
    }
}
