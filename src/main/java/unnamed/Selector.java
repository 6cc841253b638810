package unnamed;

/** A one-argument function. */
public interface Selector {
    Object invoke(Object arg);
}
