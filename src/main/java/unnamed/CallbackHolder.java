package unnamed;

/** Holds the target a callback reports to. */
public class CallbackHolder {
    public Object target;
}
