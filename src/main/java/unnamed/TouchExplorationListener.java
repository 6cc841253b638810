package unnamed;

/** Told when touch exploration is turned on or off. */
public interface TouchExplorationListener {
    void onTouchExplorationStateChanged(boolean enabled);
}
