package unnamed;

/**
 * Receives the color picked in a color picker dialog.
 */
public interface ColorCallback {
    void onColorSelected(int color);
}
