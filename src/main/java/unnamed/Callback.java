package unnamed;

/** Receives a result on the handler's thread. */
public interface Callback {
    void onResult(Object result);
}
