package unnamed;

/** Random source built on a bit generator. */
public abstract class BaseRandom {
    public BaseRandom(int seed) {
    }

    public abstract int nextBits(int bitCount);

    public abstract int nextInt();

    public abstract int nextNonNegativeInt();
}
