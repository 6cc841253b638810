package unnamed;

/** The shared key object. */
public final class KeyHolder {
    public static final Object key = new Object();

    private KeyHolder() {
    }
}
