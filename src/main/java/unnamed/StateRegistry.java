package unnamed;

/** Registry of saved-state providers. */
public final class StateRegistry {
}
