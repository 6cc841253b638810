package unnamed;

/** Marks a class that serves as a callback. */
public interface CallbackMarker {
}
