/*
 * Turns a tap in the app picker into the picker's result. In mode 1 it reads the tapped app from
 * AppSelectActivity's filteredApps, sends back its package name under EXTRA_PACKAGE_NAME with
 * RESULT_OK, and closes the activity. Any other mode ignores the tap.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.AdapterView;

import pelbedex.gnanesh.auraofgnanesh.xposed.AppSelectActivity;

/**
 * Mode 1: a tap on AppSelectActivity's list picks the app in filteredApps at that position and
 * returns its package to the caller.
 */
public final class AppListClickListener implements AdapterView.OnItemClickListener {
    public final int mode;
    public final Object owner;

    public AppListClickListener(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (mode) {
            case 1: {
                AppSelectActivity activity = (AppSelectActivity) owner;
                // position indexes filteredApps directly, so the list's adapter must show exactly
                // that list in the same order.
                ApplicationInfo app = (ApplicationInfo) activity.filteredApps.get(position);
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra(Intent.EXTRA_PACKAGE_NAME, app.packageName));
                activity.finish();
                return;
            }
        }
    }
}
