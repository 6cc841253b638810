/*
 * Supplies size and remove(int) to RingBuffer, which must be the concrete class since this is cast
 * to it. Elements live in a circular array starting at head. Removal shifts whichever side of the
 * removed element is shorter, so at most about half the elements move.
 */
package unnamed;

import java.util.AbstractList;
import java.util.List;

public abstract class RingBufferList extends AbstractList implements List {
   @Override
   public final int size() {
      return ((RingBuffer)this).count;
   }

   @Override
   public final Object remove(int index) {
      RingBuffer buffer = (RingBuffer)this;
      int size = buffer.count;
      ReadOnlyList.Companion.getClass();
      ListCompanion.checkElementIndex(index, size);
      // The last and first positions go to removeLast and removeFirst, so the shifting code below
      // only handles interior indices.
      if (index == ListExtensions.lastIndex(buffer)) {
         return buffer.removeLast();
      } else {
         if (index == 0) {
            return buffer.removeFirst();
         } else {
            int position = buffer.wrapIndex(buffer.head + index);
            Object[] elements = buffer.elements;
            Object removed = elements[position];
            // Front half: shift the earlier elements right by one and advance head. Example:
            // capacity 8, head 6, count 5, removing index 1 finds position 7, copies slot 6 into
            // 7, clears slot 6 and sets head to 7.
            if (index < buffer.count >> 1) {
               // Shift the elements before the removed one to the right
               int head = buffer.head;
               if (position >= head) {
                  ArrayExtensions.copyInto(elements, elements, head + 1, head, position);
               } else {
                  // The removed slot lies past the array's end wrap: slots 0 up to position shift
                  // right, the last slot moves into 0, and slots from head up to the end shift
                  // right.
                  ArrayExtensions.copyInto(elements, elements, 1, 0, position);
                  elements = buffer.elements;
                  elements[0] = elements[elements.length - 1];
                  head = buffer.head;
                  ArrayExtensions.copyInto(elements, elements, head + 1, head, elements.length - 1);
               }

               elements = buffer.elements;
               head = buffer.head;
               elements[head] = null;
               buffer.head = buffer.incrementIndex(head);
            } else {
               // Shift the elements after the removed one to the left
               int head = buffer.head;
               // Back half: tail is the physical slot of the last element. Example: head 6, count
               // 5 gives tail 2, and removing index 3 at position 1 copies slot 2 into slot 1,
               // then clears slot 2.
               int tail = buffer.wrapIndex(ListExtensions.lastIndex(buffer) + head);
               if (position <= tail) {
                  elements = buffer.elements;
                  ArrayExtensions.copyInto(elements, elements, position, position + 1, tail + 1);
               } else {
                  elements = buffer.elements;
                  // When position is after tail, the run up to the array's end shifts left, slot 0
                  // moves into the last slot, and slots 1 through tail shift left.
                  ArrayExtensions.copyInto(elements, elements, position, position + 1, elements.length);
                  elements = buffer.elements;
                  elements[elements.length - 1] = elements[0];
                  ArrayExtensions.copyInto(elements, elements, 0, 1, tail + 1);
               }

               buffer.elements[tail] = null;
            }

            --buffer.count;
            return removed;
         }
      }
   }
}
