/*
 * Shows the icon packs from CompatWrapper.ICON_STYLES in a RecyclerView through IconPackAdapter,
 * which is given this activity as both its activity and its resource context, along with the pack
 * list. After the list is attached, a background task checks whether each pack's overlay package
 * is enabled, stores the result in the pack's applied flag, and then refreshes the list on the
 * main thread. showProgress and showRebootDialog are public methods for other code to call; the
 * reboot button runs reboot through RootShell.
 */
package pelbedex.gnanesh.auraofgnanesh.xposed.modules.IconPack;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;

import pelbedex.gnanesh.auraofgnanesh.R;
import unnamed.MultiModeHolder;
import unnamed.CompatWrapper;
import unnamed.IconPackAdapter;
import unnamed.IconPackApplyTask;
import unnamed.PreferenceKeys;
import unnamed.RootShell;

/** The icon packs: one row each, whose button applies or disables the pack's overlay. */
public class IconPackListActivity extends Activity {
    /**
     * Set to true by showProgress; nothing in this class sets it back to false.
     */
    public boolean dialogShowing;
    /**
     * Holds only the most recent dialog; a second showProgress call replaces the reference.
     */
    public ProgressDialog progressDialog;
    public List<MultiModeHolder> iconPacks;
    // The list's adapter, under both names its callers use: it holds the packs and this activity.
    public IconPackAdapter packLoader;
    public IconPackAdapter activityHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_icon_pack_list);

        // Arrays.asList gives a fixed-size view backed by the array, so the applied flags set
        // below land on the same objects held in ICON_STYLES.
        iconPacks = Arrays.asList(CompatWrapper.ICON_STYLES);

        IconPackAdapter adapter = new IconPackAdapter();
        adapter.activity = this;
        adapter.resourceContext = this;
        adapter.packs = iconPacks;
        packLoader = adapter;
        activityHolder = adapter;

        RecyclerView list = findViewById(R.id.iconPackList);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        // Which packs are on is the phone's overlay state, read off the main thread as the apply task reads it.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                for (MultiModeHolder pack : iconPacks) {
                    // Each flag is written on the background thread and is read after
                    // onPostExecute.
                    pack.applied = PreferenceKeys.isOverlayEnabled(IconPackApplyTask.overlayPackage(pack));
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // onPostExecute runs on the main thread after every flag has been set, so one
                // refresh shows all states.
                packLoader.notifyDataSetChanged();
            }
        }.execute();
    }

    public void showProgress(String message) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        // Not cancelable: the dialog stays until code dismisses it through progressDialog.
        progressDialog.setCancelable(false);
        progressDialog.show();
        dialogShowing = true;
    }

    public void showRebootDialog(String message) {
        new AlertDialog.Builder(this)
                .setTitle("Reboot Required")
                .setMessage(message)
                .setPositiveButton("Reboot Now", (dialog, which) -> RootShell.run("reboot"))
                .setNegativeButton("Later", null)
                .show();
    }
}
