/*
 * Holds a list row's title, description and value text views; the constructor leaves them null.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

public final class ListViewHolder extends RecyclerHolder {
    public TextView titleText;
    public TextView descriptionText;
    public TextView valueText;

    public ListViewHolder(View itemView) {
        super(itemView);
    }
}
