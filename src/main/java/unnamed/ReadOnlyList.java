/*
 * Read-only List base that builds equals, hashCode, indexOf, lastIndexOf and subList on top of
 * size, iterator and listIterator. Element comparisons go through Assertions.areEqual. Every
 * positional mutator throws UnsupportedOperationException, so subclasses only have to provide
 * element access.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public abstract class ReadOnlyList extends AbstractCollection implements List {
   public static final ListCompanion Companion = new ListCompanion(null);

   public final void add(int index, Object element) {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }

   public final boolean addAll(int index, Collection elements) {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }

   /**
    * Equal only to another List of the same size whose elements match pairwise in iteration order;
    * the size check comes first so the two iterators run out together.
    */
   public final boolean equals(Object other) {
      if (other == this) {
         return true;
      } else if (!(other instanceof List)) {
         return false;
      } else {
         Collection collection = (Collection)other;
         Companion.getClass();
         int size = this.size();
         boolean equal;
         if (size == collection.size()) {
            Iterator otherIterator = collection.iterator();
            Iterator iterator = this.iterator();

            while(true) {
               if (!iterator.hasNext()) {
                  equal = true;
                  break;
               }

               if (!Assertions.areEqual(iterator.next(), otherIterator.next())) {
                  equal = false;
                  break;
               }
            }
         } else {
            equal = false;
         }

         return equal;
      }
   }

   /**
    * Follows the List hash rule: start at 1, then hash = 31 * hash + element hash, with null
    * counted as 0. For [1, 2]: 31 + 1 = 32, then 32 * 31 + 2 = 994.
    */
   public final int hashCode() {
      Companion.getClass();
      Iterator iterator = this.iterator();
      int hash = 1;

      while(iterator.hasNext()) {
         Object element = iterator.next();
         int scaled = hash * 31;
         int elementHash;
         if (element != null) {
            elementHash = element.hashCode();
         } else {
            elementHash = 0;
         }

         hash = scaled + elementHash;
      }

      return hash;
   }

   public final int indexOf(Object element) {
      Iterator iterator = this.iterator();

      int index;
      // Scans from the front and returns the first matching position, or -1 if there is no match.
      for(index = 0; iterator.hasNext(); ++index) {
         if (Assertions.areEqual(iterator.next(), element)) {
            return index;
         }
      }

      return -1;
   }

   public Iterator iterator() {
      return new ReadOnlyIterator(this);
   }

   public final int lastIndexOf(Object element) {
      ListIterator iterator = this.listIterator(this.size());

      while(iterator.hasPrevious()) {
         if (Assertions.areEqual(iterator.previous(), element)) {
            // After previous() returns an element, nextIndex() equals that element's index, so the
            // scan from the end yields the last match.
            return iterator.nextIndex();
         }
      }

      return -1;
   }

   public final ListIterator listIterator() {
      return new ReadOnlyListIterator(this, 0);
   }

   public final Object remove(int index) {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }

   public final Object set(int index, Object element) {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }

   public final List subList(int fromIndex, int toIndex) {
      return new SubListView(this, fromIndex, toIndex);
   }

   public final ListIterator listIterator(int index) {
      return new ReadOnlyListIterator(this, index);
   }
}
