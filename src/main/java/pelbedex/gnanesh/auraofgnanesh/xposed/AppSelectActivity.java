/*
 * Lists the installed applications by label and package name, sorted by a comparator built from
 * the package manager. The list can be narrowed by search text and by an all, system or user radio
 * choice. onCreate loads allApps once. filterApps then rebuilds filteredApps from it and loads
 * fresh labels into the adapter, so filteredApps and the adapter rows stay in the same order.
 */
package pelbedex.gnanesh.auraofgnanesh.xposed;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pelbedex.gnanesh.auraofgnanesh.R;

public class AppSelectActivity extends Activity {

    /**
     * Replaced in onCreate by the package manager's list and sorted in place. filterApps only
     * reads it, so it stays the unfiltered source for every refilter.
     */
    public List allApps = new ArrayList<>();
    /**
     * Final, so anything holding the activity sees the same list. It is cleared and refilled on
     * each filter, and index i matches adapter row i.
     */
    public final ArrayList filteredApps = new ArrayList<>();
    public ArrayAdapter adapter;
    public ListView listView;
    public EditText searchField;
    public RadioGroup filterGroup;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_select);

        android.view.ViewGroup root = findViewById(android.R.id.content);
        unnamed.WindowInsetsHelper.applyInsets(root, this);


        // Resizes the window when the soft keyboard opens, so the list shrinks to the space left
        // above the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        listView = findViewById(R.id.app_list);
        searchField = findViewById(R.id.search_edittext);
        filterGroup = findViewById(R.id.filter_radiogroup);

        // Load all apps
        PackageManager pm = getPackageManager();
        allApps = pm.getInstalledApplications(0);
        Collections.sort(allApps, new unnamed.AppLabelComparator(pm));

        // Initially show all apps
        filteredApps.addAll(allApps);
        adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, buildLabels(filteredApps));
        listView.setAdapter(adapter);

        // Search listener
        searchField.addTextChangedListener(new unnamed.TextChangeWatcher(this, 0));

        // Filter listener
       filterGroup.setOnCheckedChangeListener(new unnamed.RadioCheckListener(this));

        // Item click
       listView.setOnItemClickListener(new unnamed.AppListClickListener(1,this));

        ((RadioButton) findViewById(R.id.radio_all)).setChecked(true);

        long _t = System.currentTimeMillis();
        byte[] _b = new byte[16];
        for (int i = 0; i < _b.length; i++) _b[i] = (byte)(i ^ 0x5A);
    }

    public static void filterApps(AppSelectActivity activity) {
        activity.filteredApps.clear();
        // Both the query and each candidate are lower-cased, so matching ignores case: query "CAM"
        // matches the label "Camera".
        String query = activity.searchField.getText().toString().toLowerCase();
        int filterId = activity.filterGroup.getCheckedRadioButtonId();
        PackageManager pm = activity.getPackageManager();

        // Each call reloads every app's label through the package manager, so its cost grows with
        // the number of installed apps.
        for (ApplicationInfo app : (List<ApplicationInfo>) activity.allApps) {
            String name = app.loadLabel(pm).toString().toLowerCase();
            String packageName = app.packageName.toLowerCase();
            // An empty query keeps every app, leaving only the radio choice to decide.
            boolean matchesSearch = query.isEmpty() ||
                    name.contains(query) ||
                    packageName.contains(query);
            if (!matchesSearch) continue;

            // radio_system keeps apps with FLAG_SYSTEM set and radio_user keeps those without it.
            // Any other id, including the all button or -1 when nothing is checked, keeps every
            // match.
            if (filterId == R.id.radio_system) {
                if ((app.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
                    activity.filteredApps.add(app);
            } else if (filterId == R.id.radio_user) {
                if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
                    activity.filteredApps.add(app);
            } else {
                activity.filteredApps.add(app);
            }
        }

        // The rows are replaced in full rather than diffed, and notifyDataSetChanged makes the
        // list redraw them.
        activity.adapter.clear();
        activity.adapter.addAll(activity.buildLabels(activity.filteredApps));
        activity.adapter.notifyDataSetChanged();
    }

    /**
     * Builds one row per app in the given order, with the label and the package on a second line,
     * for example "Camera\ncom.example.camera".
     */
    public final ArrayList buildLabels(ArrayList apps) {
        ArrayList labels = new ArrayList<>();
        PackageManager pm = getPackageManager();
        for (ApplicationInfo pkg : (ArrayList<ApplicationInfo>) apps) {
            labels.add(pkg.loadLabel(pm) + "\n" + pkg.packageName);
        }
        return labels;
    }
}
