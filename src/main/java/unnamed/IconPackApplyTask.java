/*
 * Applies or disables an icon pack overlay on a background thread with root shell commands, then
 * reports back to the pack list activity. doInBackground returns 1 for success, 2 for failure, and
 * 3 when the overlay module was just installed and a reboot is needed. onProgressUpdate shows the
 * status texts in the activity's progress dialog, and onPostExecute dismisses that dialog and acts
 * on the code. The activity is held weakly, and each phase stops or fails quietly once it is gone.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Iterator;

import pelbedex.gnanesh.auraofgnanesh.xposed.modules.IconPack.IconPackListActivity;

public final class IconPackApplyTask extends AsyncTask {
    /**
     * Set once the module install succeeds; it makes doInBackground return 3.
     */
    public boolean installed;
    public final MultiModeHolder iconPack;
    /**
     * Held weakly so the task does not keep a closed activity alive; each phase reads it again.
     */
    public final WeakReference activityRef;
    public final boolean enable;
    /**
     * Failure or install text set in the background phase; onPostExecute shows it in place of its
     * default text.
     */
    public String resultMessage;

    /** The overlay package of an icon pack: the fixed prefix plus the pack's overlaySuffix. */
    public static String overlayPackage(MultiModeHolder pack) {
        return "com.example.auramod.overlay.".concat(pack.overlaySuffix);
    }

    public IconPackApplyTask(IconPackListActivity activity, MultiModeHolder pack, boolean enable) {
        activityRef = new WeakReference(activity);
        iconPack = pack;
        this.enable = enable;
        installed = false;
    }

    @Override
    public Object doInBackground(Object args[]) {
        boolean applied = false;

        IconPackListActivity activity = (IconPackListActivity) activityRef.get();

        if (activity == null) {
            // With the activity gone, the task reports failure without running any command.
            return Integer.valueOf(2);
        }

        if (enable) {
            publishProgress(new String[] {"Checking icon packs..."});

            IconPackAdapter activityHolder = activity.activityHolder;

            Context context = activityHolder.activity;
            SharedPreferences prefs = context.getSharedPreferences("iconpack_prefs", Context.MODE_PRIVATE);
            // Flag saved after an earlier successful module install; it decides whether the
            // install is tried again.
            boolean moduleInstalled = prefs.getBoolean("module_installed", false);

            String overlayPkg = overlayPackage(iconPack);
            // The overlay counts as present when the package list output contains its name.
            boolean isInstalled = RootShell.runForOutput(
                "pm list packages | grep " + overlayPkg
            ).contains(overlayPkg);

            if (isInstalled) {
                publishProgress(new String[] {"Applying icon pack..."});

                String activeOverlays = RootShell.runForOutput(
                    "cmd overlay list | grep auramod"
                );
                // Every enabled auramod overlay is disabled first, so only the chosen one is left
                // on. A line such as [x] pkg is trimmed and split into [x] and pkg, and parts[1]
                // is the package.
                for (String line : activeOverlays.split("\n")) {
                    if (line.contains("[x]")) {
                        String parts[] = line.trim().split("\\s+");
                        if (parts.length >= 2) {
                            String disabledPkg = parts[1];
                            RootShell.run(
                                "cmd overlay disable --user current " + disabledPkg
                            );
                        }
                    }
                }

                RootShell.run(
                    "cmd overlay enable --user current " + overlayPkg
                );
                // The highest priority puts this overlay above any other enabled overlay that
                // targets the same resources.
                RootShell.run(
                    "cmd overlay set-priority " + overlayPkg + " highest"
                );

                publishProgress(new String[] {"Restarting SystemUI..."});

                RootShell.run("pkill -f com.android.systemui");

                applied = true;
            } else {
                // The install is tried only when the saved flag says the module was never
                // installed; otherwise a missing overlay is reported as not found.
                if (!moduleInstalled) {
                    publishProgress(new String[] {"Installing icon packs (one time setup)..."});
                    try {
                        // The bundled zip is copied from the assets into the cache directory so
                        // the install command can be given a file path.
                        String zipTarget = context.getCacheDir() + "/aura_iconpacks.zip";
                        InputStream in = context.getAssets().open("magisk/aura_iconpacks.zip");
                        FileOutputStream out = new FileOutputStream(zipTarget);
                        byte[] buffer = new byte[8192];
                        int bytesRead;
                        while ((bytesRead = in.read(buffer)) > 0) {
                            out.write(buffer, 0, bytesRead);
                        }
                        out.close();
                        in.close();

                        boolean result = RootShell.run(
                            "magisk --install-module " + zipTarget
                        );

                        // On success the module_installed and pending_reboot flags are both saved,
                        // so later runs skip the install, and code 3 asks for a reboot.
                        if (result) {
                            context.getSharedPreferences("iconpack_prefs", Context.MODE_PRIVATE)
                                .edit()
                                .putBoolean("module_installed", true)
                                .putBoolean("pending_reboot", true)
                                .apply();
                            installed = true;
                            resultMessage = "Module installed! Please reboot your device.";
                        } else {
                            resultMessage = "Failed to install icon packs.";
                        }
                    } catch (Exception e) {
                        resultMessage = "Failed to install icon packs.";
                    }
                } else {
                    resultMessage = "Icon packs not found.";
                }
            }

            // installed wins: code 3 is returned although applied is false.
            if (installed) {
                return Integer.valueOf(3);
            }
            if (applied) {
                Iterator iterator =
                        activity.iconPacks.iterator();
                while (iterator.hasNext()) {
                    MultiModeHolder pack = (MultiModeHolder)
                        iterator.next();
                    // Only a pack whose id matches the applied pack is marked applied; every other
                    // pack in the list is cleared.
                    pack.applied = pack.id.equals(iconPack.id);
                }
            } else {
                return Integer.valueOf(2);
            }
        } else {
            publishProgress(new String[] {"Disabling icon pack..."});
            // This call has no effect except to throw NullPointerException when activityHolder is
            // null.
            activity.activityHolder.getClass();
            String overlayPkg = overlayPackage(iconPack);
            RootShell.run(
                "cmd overlay disable --user current " + overlayPkg
            );

            // The disable counts only if the overlay no longer reports as enabled afterwards.
            if (PreferenceKeys.isOverlayEnabled(overlayPkg)) {
                resultMessage = "Failed to disable icon pack";
                return Integer.valueOf(2);
            }
            iconPack.applied = false;

            return Integer.valueOf(1);
        }

        // This point is reached only through the successful apply path, so it returns 1.
        return Integer.valueOf(applied ? 1 : 2);
    }

    @Override
    public void onPostExecute(Object result) {
        Integer result2 = (Integer) result;

        IconPackListActivity activity = (IconPackListActivity) activityRef.get();
        if (activity == null) return;

        // The dialog flag is reset and the dialog released whatever the result.
        activity.dialogShowing = false;
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }

        String msg;
        switch (result2) {
            case 1:
                activity.activityHolder.getClass();
                RootShell.run(
                    "pkill -f com.android.systemui"
                );

                msg = enable
                        ? iconPack.name.concat(" applied successfully")
                        : iconPack.name.concat(" disabled");
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();

                // The adapter is pointed at the updated list so the new applied flags show.
                activity.packLoader.packs = activity.iconPacks;
                activity.packLoader.notifyDataSetChanged();

                if (enable) {
                    Toast.makeText(activity, "Restarting SystemUI...", Toast.LENGTH_SHORT).show();
                    activity.activityHolder.getClass();
                    RootShell.run("pkill -f com.android.systemui");
                }
                break;

            case 2:
                msg = resultMessage != null ? resultMessage :
                        "Failed to " + (enable ? "apply" : "disable") + " " + iconPack.name;
                Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                break;

            case 3:
                // Code 3 opens the reboot dialog instead of showing a toast.
                msg = resultMessage != null ? resultMessage : "Icon packs installed! Please reboot[One time reboot] to complete setup.";
                activity.showRebootDialog(msg);
                break;
        }
    }

    @Override
    public void onProgressUpdate(Object progress[]) {
        String strings[] = (String[]) progress;

        IconPackListActivity activity = (IconPackListActivity) activityRef.get();
        // Progress texts are dropped once the activity or its dialog is gone; only the first
        // string is shown.
        if (activity != null && activity.progressDialog != null) {
            activity.progressDialog.setMessage(strings[0]);
        }
    }

}
