/*
 * Compares two apps by the labels the PackageManager loads for them, ignoring case, so a sorted
 * list reads alphabetically by the names users see.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.Comparator;

/**
 * Orders apps by their label, ignoring case.
 */
public final class AppLabelComparator implements Comparator<ApplicationInfo> {
    public final PackageManager pm;

    public AppLabelComparator(PackageManager pm) {
        this.pm = pm;
    }

    @Override
    public final int compare(ApplicationInfo a, ApplicationInfo b) {
        return a.loadLabel(pm).toString().compareToIgnoreCase(b.loadLabel(pm).toString());
    }
}
