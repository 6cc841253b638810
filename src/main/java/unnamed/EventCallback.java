package unnamed;

/** Told of an event by its code, with an optional value. */
public interface EventCallback {
    void handle(int code, Object value);
}
