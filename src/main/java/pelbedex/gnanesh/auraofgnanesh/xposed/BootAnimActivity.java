/*
 * Lists the boot animation zips found in the bootanimations asset folder as a single-choice list
 * and records the name that was tapped. Applying copies that asset into the cache directory and
 * runs one su command that remounts the root read-write, copies the file over
 * /system/media/bootanimation.zip, sets it to mode 644 and remounts read-only. A connectivity
 * dialog is shown on open, and its dismiss listener is given 0 when online and 1 when offline. The
 * apply and close buttons use ActionClickListener with codes 0 and 1.
 */
package pelbedex.gnanesh.auraofgnanesh.xposed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import pelbedex.gnanesh.auraofgnanesh.R;
import unnamed.ActionClickListener;
import unnamed.DialogDismissListener;

/**
 * Boot animation picker. The animations are the zips under assets/bootanimations; the chosen one is
 * installed as the system boot animation through su.
 */
public class BootAnimActivity extends Activity {
    /**
     * Asset folder that is listed and read; it is relative to the APK's assets, not a file system
     * path.
     */
    private static final String ASSET_DIR = "bootanimations";
    /**
     * System file that the chosen zip replaces. The install needs root and takes effect at the
     * next boot.
     */
    private static final String TARGET = "/system/media/bootanimation.zip";

    /** Asset name of the chosen animation; null while none is chosen. */
    public String selectedAnimation;
    private TextView selectedText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boot_anim);
        selectedText = findViewById(R.id.boot_selected);
        ListView list = findViewById(R.id.boot_list);
        String[] names;
        try {
            // An error while listing the assets falls back to an empty array, so the screen still
            // opens with nothing to pick.
            names = getAssets().list(ASSET_DIR);
        } catch (Exception e) {
            names = new String[0];
        }
        final String[] animations = names;
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, animations));
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // position indexes the same array the adapter shows, so it always names an existing
            // asset.
            selectedAnimation = animations[position];
            selectedText.setText("Selected: " + selectedAnimation);
        });
        findViewById(R.id.boot_apply).setOnClickListener(new ActionClickListener(this, 0));
        findViewById(R.id.boot_close).setOnClickListener(new ActionClickListener(this, 1));
        showConnectionDialog();
    }

    private void showConnectionDialog() {
        ConnectivityManager cm = getSystemService(ConnectivityManager.class);
        // No connectivity service, or no capabilities for the active network, leaves caps null and
        // is treated as offline.
        NetworkCapabilities caps = cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
        boolean online = caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(online ? "Connected" : "No Internet Connection")
                .setMessage(online ? "You are online. Pick a boot animation below."
                        : "You are offline. Only the boot animations that ship with the app are listed.")
                .setPositiveButton("OK", null)
                .create();
        dialog.setOnDismissListener(new DialogDismissListener(this, online ? 0 : 1));
        dialog.show();
    }

    public static void onInternetDialogDismissed(BootAnimActivity activity, DialogInterface dialog) {
        activity.selectedText.setText("Choose a boot animation");
    }

    public static void onNoInternetDismissed(BootAnimActivity activity, DialogInterface dialog) {
        activity.selectedText.setText("Offline: choose a built-in boot animation");
    }

    /** Copies the chosen zip out of the assets and installs it over the system boot animation through su. */
    public static void applySelectedAnimation(BootAnimActivity activity) {
        // The name is read before the worker thread starts. If nothing was chosen it is null, the
        // File constructor throws, and the catch reports a failure.
        final String name = activity.selectedAnimation;
        new Thread(() -> {
            boolean ok;
            try {
                // Assets live inside the APK, so a real file in the cache is needed for the root
                // shell to cp from.
                File copy = new File(activity.getCacheDir(), name);
                try (InputStream in = activity.getAssets().open(ASSET_DIR + "/" + name);
                     OutputStream out = new FileOutputStream(copy)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                // The steps are chained with &&, so each runs only if the one before succeeded; a
                // failed remount, for example, skips the copy.
                Process process = Runtime.getRuntime().exec(new String[]{"su", "-c",
                        "mount -o rw,remount / && cp " + copy.getAbsolutePath() + " " + TARGET
                                + " && chmod 644 " + TARGET + " && mount -o ro,remount /"});
                // An exit code of 0 means su and every chained step succeeded; any other code
                // counts as failure.
                ok = process.waitFor() == 0;
            } catch (Exception e) {
                ok = false;
            }
            final boolean applied = ok;
            // The toast is posted to the UI thread because this code runs on the worker thread.
            activity.runOnUiThread(() -> Toast.makeText(activity,
                    applied ? "Boot animation applied. Reboot to see it." : "Failed to apply the boot animation",
                    Toast.LENGTH_LONG).show());
        }).start();
    }
}
