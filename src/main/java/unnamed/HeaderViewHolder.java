/*
 * Holder for a header row's view, adding no state or behaviour to RecyclerHolder.
 */
package unnamed;

import android.view.View;

public final class HeaderViewHolder extends RecyclerHolder {
    public HeaderViewHolder(View itemView) {
        super(itemView);
    }
}
