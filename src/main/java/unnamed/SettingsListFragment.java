/*
 * Shows a fixed list of settings rows in a vertical RecyclerView. onCreateView only inflates the
 * layout and finds the RecyclerView. onViewCreated then builds a SettingsAdapter over
 * settingsItems, attaches a LinearLayoutManager, fills the list and notifies the adapter.
 * recyclerView must be set in onCreateView before onViewCreated uses it.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import pelbedex.gnanesh.auraofgnanesh.R;

public class SettingsListFragment extends Fragment {
    /**
     * Held by the fragment itself, so it outlives a destroyed view and is refilled when a new view
     * is created.
     */
    public final ArrayList<SettingsItem> settingsItems = new ArrayList<>();
    public SettingsAdapter adapter;
    public RecyclerView recyclerView;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_settings_list, viewGroup, false);
        recyclerView = view.findViewById(R.id.settings_recycler_view);
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        adapter = new SettingsAdapter(requireContext(), settingsItems);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        // Rows are added after the adapter is attached, so notifyDataSetChanged is what makes the
        // RecyclerView bind them.
        inflateSettingsList();
        adapter.notifyDataSetChanged();
    }

    private void inflateSettingsList() {
        // Clearing first keeps the rows from doubling when onViewCreated runs again for a
        // recreated view.
        settingsItems.clear();

        // Here the fourth argument pairs with the kind of the fifth: rows with 1 carry a Boolean,
        // rows with 2 a String and rows with 5 null.
        settingsItems.add(new SettingsItem("Debug Mode", "Enable detailed logging", "debug_mode", 1, false));
        settingsItems.add(new SettingsItem("Log Level", "Verbosity of debug logs", "log_level", 2, "Info"));
        settingsItems.add(new SettingsItem("Auto Surface Detection", "Automatically detect surfaces", "auto_detect", 1, true));
        settingsItems.add(new SettingsItem("Performance Mode", "Balance between performance and battery", "performance_mode", 2, "Balanced"));
        settingsItems.add(new SettingsItem("Reset All Settings", "Restore default settings", "reset_settings", 5, null));
        settingsItems.add(new SettingsItem("Export Settings", "Save settings to file", "export_settings", 5, null));
        settingsItems.add(new SettingsItem("Import Settings", "Load settings from file", "import_settings", 5, null));
    }
}
