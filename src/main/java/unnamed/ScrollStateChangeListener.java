package unnamed;

/** Told when a scroll state changes. */
public interface ScrollStateChangeListener {
    void onScrollStateChanged(int state);
}
