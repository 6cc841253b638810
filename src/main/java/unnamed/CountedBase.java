package unnamed;

/** A counter bounded by a maximum size. */
public abstract class CountedBase {
    public final int maxSize;

    public CountedBase(int maxSize) {
        this.maxSize = maxSize;
    }
}
