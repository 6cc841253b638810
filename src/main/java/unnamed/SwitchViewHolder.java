/*
 * Holds a toggle row's title, description and switch. The fields are null until they are assigned
 * after construction.
 */
package unnamed;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

public final class SwitchViewHolder extends RecyclerHolder {
    public TextView titleText;
    public TextView descriptionText;
    public Switch toggle;

    public SwitchViewHolder(View itemView) {
        super(itemView);
    }
}
