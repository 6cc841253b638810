package unnamed;

/** The action to run when back is invoked. */
public interface BackCallback {
    Object invoke();
}
