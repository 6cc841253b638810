package unnamed;

/** Told when a list stops scrolling. */
public interface ScrollCallback {
    void onScrollIdle();
}
