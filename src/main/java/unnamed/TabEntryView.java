/*
 * A LinearLayout, horizontal by default, with an icon followed by a label. Both views are
 * refreshed from the tab field only when update is called.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Shows a TabEntry's icon and text. */
public class TabEntryView extends LinearLayout {
    public TabEntry tab;
    public final ImageView iconView;
    public final TextView textView;

    public TabEntryView(Context context) {
        super(context);
        iconView = new ImageView(context);
        textView = new TextView(context);
        addView(iconView);
        addView(textView);
    }

    /**
     * Call this after setting tab. A null tab clears both the icon and the text.
     */
    public void update() {
        iconView.setImageDrawable(tab != null ? tab.icon : null);
        textView.setText(tab != null ? tab.text : null);
    }
}
