/*
 * Supplies the calling thread's ThreadLocalRandom as the Random. The value from current() is
 * passed through Assertions.checkNotNullExpressionValue before it is returned.
 */
package unnamed;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class ThreadLocalRandomSource extends RandomBase {
    @Override
    public final Random getRandom() {
        ThreadLocalRandom current = ThreadLocalRandom.current();
        Assertions.checkNotNullExpressionValue("current()", current);
        return current;
    }
}
