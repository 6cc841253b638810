/*
 * Holds one settings row with a title, a description and a button; the constructor leaves all
 * three fields null for the binding code to set.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public final class ButtonViewHolder extends RecyclerHolder {
    public TextView titleText;
    public TextView descriptionText;
    public Button button;

    public ButtonViewHolder(View itemView) {
        super(itemView);
    }
}
