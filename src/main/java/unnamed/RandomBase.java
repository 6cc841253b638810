/*
 * Maps the bit and int requests of BaseRandom onto the java.util.Random that subclasses return
 * from getRandom.
 */
package unnamed;

import java.util.Random;

public abstract class RandomBase extends BaseRandom {
   public abstract Random getRandom();

   @Override
   public final int nextBits(int bitCount) {
      // Shifts bind tighter than &, so this masks the top bitCount bits of one nextInt. For
      // bitCount 8 the result is 0 to 255; for bitCount 0 the mask -0 >> 31 is 0, so it returns 0.
      return -bitCount >> 31 & this.getRandom().nextInt() >>> 32 - bitCount;
   }

   @Override
   public final int nextInt() {
      return this.getRandom().nextInt();
   }

   @Override
   public final int nextNonNegativeInt() {
      // The bound passed to nextInt makes the result non-negative and below that constant.
      return this.getRandom().nextInt(2147418112);
   }

   public RandomBase() {
      super(0);
   }
}
