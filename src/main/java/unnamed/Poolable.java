package unnamed;

/** An object that goes back to its pool when recycled. */
public interface Poolable {
    void recycle();
}
