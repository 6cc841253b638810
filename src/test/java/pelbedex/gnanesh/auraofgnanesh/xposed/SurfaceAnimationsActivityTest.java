/*
 * Robolectric tests reach SurfaceAnimationsActivity from MainActivity and check its four tabs over
 * a view pager whose page fragments are tagged f plus their position. Helpers select a tab, scroll
 * a page's settings RecyclerView to a row, and click into it. List dialogs are answered by finding
 * their ListView in the dialog's view tree. Values are read back as strings from the
 * surface_animations shared preferences. The Gestures and Boot Anim pages are checked only for the
 * activity their first child starts.
 */
package pelbedex.gnanesh.auraofgnanesh.xposed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import pelbedex.gnanesh.auraofgnanesh.R;
import unnamed.LoadingDialog;
import unnamed.RecyclerHolder;
import unnamed.SettingsAdapter;

@RunWith(RobolectricTestRunner.class)
public class SurfaceAnimationsActivityTest {
    private SurfaceAnimationsActivity openFromMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_open_surface_animations).performClick();
        return Robolectric.buildActivity(SurfaceAnimationsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static void idle() {
        // Advances half a second so that tab switches, pager scrolling and RecyclerView layout
        // settle before views are looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static View page(SurfaceAnimationsActivity a, int position) {
        a.tabLayout.getTabAt(position).select();
        idle();
        // The lookup depends on each page fragment being tagged f followed by its position.
        Fragment page = a.getSupportFragmentManager().findFragmentByTag("f" + position);
        return page.getView();
    }

    private static View row(View page, int position) {
        RecyclerView list = page.findViewById(R.id.settings_recycler_view);
        // Scrolling first ensures the row is laid out, since findViewHolderForAdapterPosition
        // gives null for rows that are not attached.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void pickFromDialog(int which) {
        ViewGroup root = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ListView options = findList(root);
        // Clicking with position which selects the option at that zero-based index.
        options.performItemClick(null, which, which);
    }

    /**
     * A depth-first search that returns the first ListView in the tree, or null if there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void confirmReset(View page, int position) {
        // Clicks the row's button, confirms the LoadingDialog it opens, then idles so the reset
        // runs.
        row(page, position).findViewById(R.id.setting_button).performClick();
        ((LoadingDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void screenShowsFourTabsOverPagesAndBackArrowCloses() {
        SurfaceAnimationsActivity a = openFromMain();
        assertEquals("Surface Animations", a.getSupportActionBar().getTitle());
        String[] names = {"AOD", "Gestures", "Boot Anim", "Advanced"};
        assertEquals(4, a.tabLayout.getTabCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], a.tabLayout.getTabAt(i).getText());
        }
        a.tabLayout.getTabAt(3).select();
        // Tabs and pager stay in sync both ways: selecting a tab moves the pager, and moving the
        // pager selects the matching tab.
        assertEquals(3, a.viewPager.getCurrentItem());
        a.viewPager.setCurrentItem(1, false);
        assertEquals(1, a.tabLayout.getSelectedTabPosition());

        // The home item, the action bar's back arrow, finishes the screen.
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertTrue(a.isFinishing());
    }

    @Test
    public void advancedPageSavesSwitchAndListAndResetSavesEveryRow() {
        SurfaceAnimationsActivity a = openFromMain();
        View page = page(a, 3);
        SharedPreferences store = a.getSharedPreferences("surface_animations", Context.MODE_PRIVATE);

        // On the Advanced page, row 0 is a switch saved as debug_mode and row 1 is a list saved as
        // log_level. Picking index 2 stores Option 3 and updates the row's value text.
        row(page, 0).findViewById(R.id.setting_switch).performClick();
        assertEquals("true", store.getString("debug_mode", null));
        row(page, 1).performClick();
        pickFromDialog(2);
        assertEquals("Option 3", store.getString("log_level", null));
        assertEquals("Option 3", ((TextView) row(page, 1).findViewById(R.id.setting_value)).getText().toString());

        // Row 4 resets the page, writing a value for every row: auto_detect true, performance_mode
        // Balanced, and debug_mode true.
        confirmReset(page, 4);
        assertEquals("Settings reset", ShadowToast.getTextOfLatestToast());
        assertEquals("true", store.getString("auto_detect", null));
        assertEquals("Balanced", store.getString("performance_mode", null));
        assertEquals("true", store.getString("debug_mode", null));

        // Rows 5 and 6 answer with export and import toasts.
        row(page, 5).findViewById(R.id.setting_button).performClick();
        assertEquals("Exporting settings...", ShadowToast.getTextOfLatestToast());
        row(page, 6).findViewById(R.id.setting_button).performClick();
        assertEquals("Importing settings...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recycledSwitchRowSavesNothingForItsPreviousItem() {
        RecyclerView list = page(openFromMain(), 3).findViewById(R.id.settings_recycler_view);
        ((SettingsAdapter) list.getAdapter()).bindViewHolder((RecyclerHolder) list.findViewHolderForAdapterPosition(0), 2);
        assertNull(list.getContext().getSharedPreferences("surface_animations", Context.MODE_PRIVATE).getString("debug_mode", null));
    }

    @Test
    public void aodPageResetsDefaultsAndOtherPagesOpenTheirScreens() {
        SurfaceAnimationsActivity a = openFromMain();
        View aod = page(a, 0);
        SharedPreferences store = a.getSharedPreferences("surface_animations", Context.MODE_PRIVATE);
        // On the AOD page, row 1 is the clock style list, and index 3 stores Analog. Resetting at
        // row 7 restores Digital (Default), an update_frequency of 1000 and the row's shown value.
        row(aod, 1).performClick();
        pickFromDialog(3);
        assertEquals("Analog", store.getString("clock_style", null));
        confirmReset(aod, 7);
        assertEquals("Digital (Default)", store.getString("clock_style", null));
        assertEquals("1000", store.getString("update_frequency", null));
        assertEquals("Digital (Default)", ((TextView) row(aod, 1).findViewById(R.id.setting_value)).getText().toString());

        String[] screens = {"GestureSettingsActivity", "BootAnimActivity"};
        // Pages 1 and 2 each have a link as their first child. Clicking it starts the matching
        // activity in this package.
        for (int i = 1; i <= 2; i++) {
            ViewGroup link = (ViewGroup) page(a, i);
            link.getChildAt(0).performClick();
            assertEquals("pelbedex.gnanesh.auraofgnanesh.xposed." + screens[i - 1],
                    shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
