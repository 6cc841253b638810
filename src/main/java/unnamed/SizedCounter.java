/*
 * CountedBase subclass that only passes a maximum size to its parent.
 */
package unnamed;

public final class SizedCounter extends CountedBase {
   public SizedCounter(int maxSize) {
      super(maxSize);
   }
}
