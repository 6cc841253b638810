/*
 * Callback pair that takes a position, for selection changes and removals.
 */
package unnamed;

public interface SelectionListener {
    void onSelectionChanged(int position);
    void onSelectionRemoved(int position);
}
