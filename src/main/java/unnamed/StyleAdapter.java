/*
 * Backs a grid of StyleItem entries for NotificationStylesActivity. getView fills a new or
 * recycled row and marks the selected style with a check and its own background, and tapping a row
 * applies that style. Applying a style puts the activity into a loading state and hands the item
 * to an ApplyStyleTask, which holds the activity only through a weak reference.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import pelbedex.gnanesh.auraofgnanesh.R;
import pelbedex.gnanesh.auraofgnanesh.xposed.modules.NotificationStyles.NotificationStylesActivity;

/** The grid of notification styles: a preview, name and description each; a tap applies the style. */
public final class StyleAdapter extends BaseAdapter {
    public final Context context;
    public final NotificationStylesActivity activity;
    public final ArrayList<StyleItem> styles;

    public StyleAdapter(Context context, NotificationStylesActivity activity, ArrayList<StyleItem> styles) {
        this.context = context;
        this.activity = activity;
        this.styles = styles;
    }

    @Override
    public int getCount() {
        return styles.size();
    }

    @Override
    public Object getItem(int position) {
        return styles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id matches an item only while the list order stays
        // the same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. Every view below is set again for each position, so
        // nothing from the previous item remains.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_notification_style, parent, false);
        StyleItem item = styles.get(position);
        ((ImageView) view.findViewById(R.id.stylePreview)).setImageResource(item.previewDrawable);
        ((TextView) view.findViewById(R.id.styleName)).setText(item.selected ? "✓ " + item.name : item.name);
        ((TextView) view.findViewById(R.id.styleDescription)).setText(item.description);
        // Both branches set a color, so a reused row never keeps the other state's background.
        view.setBackgroundColor(item.selected ? 0xFF1B5E20 : 0xFF1B1F24);
        // The listener is replaced on each bind, so a tap applies the item now at this position
        // and not the one the row last showed.
        view.setOnClickListener(v -> applyStyle(item));
        return view;
    }

    // The module is installed once, before the first style is applied. Both run on AsyncTask's serial
    // executor, so the install finishes before the style task starts.
    private void applyStyle(StyleItem item) {
        OverlayInstaller settings = activity.styleSettings;
        if (!settings.prefs.getBoolean("module_installed", false)) {
            AsyncTask.execute(settings::installMagiskModule);
        }
        // The loading state is set before the task starts, so it is already on screen while the
        // overlay is being enabled.
        activity.setLoading(true);
        activity.setLoadingText("Applying " + item.name + "...", "Enabling the overlay...");
        ApplyStyleTask task = new ApplyStyleTask();
        // With a weak reference, the task does not keep a destroyed activity from being
        // garbage-collected while it runs.
        task.activityRef = new WeakReference<>(activity);
        task.item = item;
        task.execute();
    }
}
