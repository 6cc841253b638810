package unnamed;

/** Lifecycle events an observer method can be bound to. */
public enum EventType {
    ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY, ON_ANY
}
