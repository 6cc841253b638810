package unnamed;

/** The transition shown when a loaded image appears. */
public interface TransitionEffect {
}
