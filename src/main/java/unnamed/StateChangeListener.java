package unnamed;

/** Told when a state changes. */
public interface StateChangeListener {
    void onStateChanged(int state);
}
