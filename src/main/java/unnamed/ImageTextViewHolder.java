/*
 * RecyclerHolder with an icon and two text views; the constructor does not assign them, so they
 * stay null until set.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ImageTextViewHolder extends RecyclerHolder {
     public ImageView icon;
     public TextView title;
     public TextView subtitle;
     public ImageTextViewHolder(View itemView) {
       super(itemView);
     }
}
