/*
 * Binds a list of icon packs into RecyclerView rows, each showing the pack name, four preview
 * icons found by resource name, a status line and an action button. A click reaches
 * handlePackClick through the static onPackClick. An applied pack is disabled only after a
 * confirmation dialog; any other pack shows progress and starts IconPackApplyTask. Both paths
 * first check the activity's dialogShowing flag, and only show a toast while it is set. packs and
 * resourceContext must be set before the adapter is bound, and activity before any click.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import pelbedex.gnanesh.auraofgnanesh.R;
import pelbedex.gnanesh.auraofgnanesh.xposed.modules.IconPack.IconPackListActivity;

public final class IconPackAdapter extends RecyclerAdapter {
    public IconPackListActivity activity;
    /**
     * Raw list whose elements are cast to MultiModeHolder when bound.
     */
    public List packs;
    /**
     * Used here only to resolve preview drawables by name in the activity's own package.
     */
    public IconPackListActivity resourceContext;

    /**
     * Static bridge into the private click handler.
     */
    public static void onPackClick(IconPackAdapter adapter, MultiModeHolder pack, View view) {
        adapter.handlePackClick(pack, view);
    }

    private void handlePackClick(MultiModeHolder pack, View view) {
        IconPackListActivity act = this.activity;
        boolean hasPack = pack.applied;
        String label = pack.name;

        if (hasPack) {
            if (act.dialogShowing) {
                Toast.makeText(act, "Please wait, already processing...", Toast.LENGTH_SHORT).show();
                return;
            }

            // The dialog cannot be cancelled. Cancel does nothing, and the positive button's
            // ConfirmDisableListener is given the activity, 0 and the pack.
            new AlertDialog.Builder(act)
                    .setTitle("Disable ".concat(label))
                    .setMessage("This will disable " + label + " and restart SystemUI.\n\nSystemUI will restart immediately.")
                    .setPositiveButton("Disable & Restart", new ConfirmDisableListener(act, 0, pack))
                    .setNegativeButton("Cancel", null)
                    .setCancelable(false)
                    .show();
            return;
        }

        // The not-applied path checks the same dialogShowing flag, so it only toasts while that
        // flag is set.
        if (act.dialogShowing) {
            Toast.makeText(act, "Please wait, already processing...", Toast.LENGTH_SHORT).show();
        } else {
            // Progress is shown before the async task is started for this pack.
            act.showProgress("Applying " + label + "...");
            new IconPackApplyTask(act, pack, true).execute(new Void[0]);
        }
    }


    @Override // unnamed.RecyclerAdapter
    public final int getItemCount() {
        return this.packs.size();
    }

    @Override // unnamed.RecyclerAdapter
    public final void onBindViewHolder(RecyclerHolder holder, int position) {
        IconPackViewHolder viewHolder = (IconPackViewHolder)holder;
        MultiModeHolder pack = (MultiModeHolder) this.packs.get(position);
        String packageName = pack.id;
        TextView nameText = viewHolder.packName;
        TextView statusText = viewHolder.statusText;
        Button button = viewHolder.actionButton;
        nameText.setText(pack.name);
        // Each bind resets every preview's visibility, since a recycled row may keep the state of
        // another pack.
        viewHolder.previewWifi.setVisibility(View.VISIBLE);
        viewHolder.previewWifiText.setVisibility(View.GONE);
        viewHolder.previewSignal.setVisibility(View.VISIBLE);
        viewHolder.previewSignalText.setVisibility(View.GONE);
        viewHolder.previewAirplane.setVisibility(View.VISIBLE);
        viewHolder.previewAirplaneText.setVisibility(View.GONE);
        viewHolder.previewLocation.setVisibility(View.VISIBLE);
        viewHolder.previewLocationText.setVisibility(View.GONE);
        // getIdentifier returns 0 when no drawable matches, and setImageResource(0) leaves the
        // image empty.
        viewHolder.previewWifi.setImageResource(getPreviewIconId(packageName, "wifi"));
        // -1 is opaque white as an ARGB int, so every preview is tinted white.
        viewHolder.previewWifi.setColorFilter(-1);
        viewHolder.previewSignal.setImageResource(getPreviewIconId(packageName, "signal"));
        viewHolder.previewSignal.setColorFilter(-1);
        viewHolder.previewAirplane.setImageResource(getPreviewIconId(packageName, "airplane"));
        viewHolder.previewAirplane.setColorFilter(-1);
        viewHolder.previewLocation.setImageResource(getPreviewIconId(packageName, "location"));
        viewHolder.previewLocation.setColorFilter(-1);

        // The count is a fixed label, not taken from the pack.
        viewHolder.iconCount.setText("200 icons");

        // The same colour value is used for the Applied text and for the APPLY button background.
        if (pack.applied) {
            statusText.setText("Applied");
            statusText.setTextColor(-15681151);
            button.setText("DISABLE");
            button.setBackgroundColor(-2349530);
        } else {
            statusText.setText("Not Applied");
            statusText.setTextColor(-7829368);
            button.setText("APPLY");
            button.setBackgroundColor(-15681151);
        }
        // A new listener on each bind captures this row's pack, so a recycled row acts on its
        // current pack.
        button.setOnClickListener(new ItemClickListener(this, 2, pack));
    }

    @Override // unnamed.RecyclerAdapter
    public final RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_icon_pack, parent, false);
        IconPackViewHolder viewHolder = new IconPackViewHolder(inflate);
        viewHolder.previewWifi = (ImageView)inflate.findViewById(R.id.previewWifi);
        viewHolder.previewSignal = (ImageView)inflate.findViewById(R.id.previewSignal);
        viewHolder.previewAirplane = (ImageView)inflate.findViewById(R.id.previewAirplane);
        viewHolder.previewLocation = (ImageView)inflate.findViewById(R.id.previewLocation);
        viewHolder.previewWifiText = (TextView)inflate.findViewById(R.id.previewWifiText);
        viewHolder.previewSignalText = (TextView)inflate.findViewById(R.id.previewSignalText);
        viewHolder.previewAirplaneText = (TextView)inflate.findViewById(R.id.previewAirplaneText);
        viewHolder.previewLocationText = (TextView)inflate.findViewById(R.id.previewLocationText);
        viewHolder.packName = (TextView)inflate.findViewById(R.id.packName);
        viewHolder.statusText = (TextView)inflate.findViewById(R.id.statusText);
        viewHolder.iconCount = (TextView)inflate.findViewById(R.id.iconCount);
        viewHolder.actionButton = (Button)inflate.findViewById(R.id.actionButton);
        return viewHolder;
    }

    public final int getPreviewIconId(String pkg, String name) {
        // Example: id abc and name wifi give preview_abc_wifi, looked up as a drawable; a missing
        // one yields 0.
        String resName = "preview_" + pkg + "_" + name;
        IconPackListActivity ctx = this.resourceContext;
        return ctx.getResources().getIdentifier(resName, "drawable", ctx.getPackageName());
    }
}
