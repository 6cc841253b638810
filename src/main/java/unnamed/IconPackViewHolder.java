/*
 * Holds the views of one icon pack row: four preview icons with their captions, the pack's name,
 * status and icon count, and an action button. The constructor sets none of them, so each stays
 * null until assigned.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/** A row of item_icon_pack; IconPackAdapter assigns the views. */
public final class IconPackViewHolder extends RecyclerHolder {
    public ImageView previewWifi;
    public ImageView previewSignal;
    public ImageView previewAirplane;
    public ImageView previewLocation;
    public TextView previewWifiText;
    public TextView previewSignalText;
    public TextView previewAirplaneText;
    public TextView previewLocationText;
    public TextView packName;
    public TextView statusText;
    public TextView iconCount;
    public Button actionButton;

    public IconPackViewHolder(View itemView) {
        super(itemView);
    }
}
