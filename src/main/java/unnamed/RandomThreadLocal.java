package unnamed;

import java.util.Random;

// Gives each thread its own Random instance.
public final class RandomThreadLocal extends ThreadLocal {
    @Override
    public Object initialValue() {
        // Runs on each thread's first get, so threads never share a Random.
        return new Random();
    }
}
