/*
 * Builds the AOD settings page. It inflates the shared settings-list layout, adds the SettingsItem
 * rows in display order and hands them to a SettingsAdapter on a vertical RecyclerView. The fourth
 * SettingsItem argument is a row kind and the fifth its starting value: kind 1 rows here get
 * booleans, kind 2 rows get strings, kind 3 gets an int, and the kind 5 reset row gets null.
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

/** The AOD page: the AOD settings SettingsAdapter knows, starting at the defaults its reset restores. */
public final class AodSettingsFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_settings_list, container, false);
        ArrayList<SettingsItem> items = new ArrayList<>();
        items.add(new SettingsItem("AOD Enabled", "Show the always-on display clock", "aod_enabled", 1, true));
        items.add(new SettingsItem("Clock Style", "Look of the AOD clock", "clock_style", 2, "Digital (Default)"));
        items.add(new SettingsItem("Date Format", "Format of the date line", "date_format", 2, "EEE, MMM dd"));
        items.add(new SettingsItem("Time Format", "12 or 24 hour clock", "time_format", 2, "12-hour (hh:mm a)"));
        items.add(new SettingsItem("Position", "Where the clock sits on screen", "aod_position", 2, "Center"));
        items.add(new SettingsItem("Burn-in Protection", "Shift the clock now and then", "burn_in_protection", 1, true));
        items.add(new SettingsItem("Update Frequency", "How often the clock is redrawn", "update_frequency", 3, 1000));
        // The adapter's reset restores these AOD defaults.
        items.add(new SettingsItem("Reset All Settings", "Restore default settings", "reset_settings", 5, null));
        RecyclerView list = view.findViewById(R.id.settings_recycler_view);
        // requireContext throws when the fragment is not attached; onCreateView runs only while it
        // is attached.
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(new SettingsAdapter(requireContext(), items));
        return view;
    }
}
