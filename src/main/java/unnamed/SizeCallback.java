package unnamed;

/** Told the size a target wants. */
public interface SizeCallback {
    void onSizeReady(int width, int height);
}
