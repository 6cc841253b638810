/*
 * Holds the views of one slider row; the constructor sets none of the fields, so they stay null
 * until assigned.
 */
package unnamed;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

public final class SeekBarViewHolder extends RecyclerHolder {
    public TextView titleText;
    public TextView descriptionText;
    public TextView valueText;
    public SeekBar seekBar;

    public SeekBarViewHolder(View itemView) {
        super(itemView);
    }
}
