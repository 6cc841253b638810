package unnamed;

/** Marks a class that serves as a handler. */
public interface HandlerMarker {
}
