/*
 * Holds a plain text row's title and description. Both are null until assigned.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

public final class TextViewHolder extends RecyclerHolder {
    public TextView titleText;
    public TextView descriptionText;

    public TextViewHolder(View itemView) {
        super(itemView);
    }
}
