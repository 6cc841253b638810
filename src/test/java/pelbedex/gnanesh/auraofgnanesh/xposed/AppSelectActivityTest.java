/*
 * Checks the app picker screen against three fake packages installed in Robolectric's package
 * manager before each test: one system app and two user apps with mixed-case labels. Each list row
 * is the label and the package name joined by a newline. rows() keeps only the rows for these
 * packages, so other packages in the test environment can't change the asserts. The tests cover
 * sorting, search, the system/user filter and returning the tapped package to the caller.
 */
package pelbedex.gnanesh.auraofgnanesh.xposed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import pelbedex.gnanesh.auraofgnanesh.R;

@RunWith(RobolectricTestRunner.class)
public class AppSelectActivityTest {
    AppSelectActivity screen;
    ListView list;

    /**
     * Gives the label as nonLocalizedLabel, so no resources are needed; system sets FLAG_SYSTEM,
     * which the radio filter test relies on.
     */
    static void install(String pkg, String label, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Before
    public void openFromMain() {
        install("com.t.beta", "beta", false);
        install("com.t.alpha", "Alpha", true);
        install("com.t.gamma", "Gamma", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_open_app_select).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        screen = Robolectric.buildActivity(AppSelectActivity.class, next).setup().get();
        list = screen.findViewById(R.id.app_list);
    }

    List<String> rows() {
        List<String> rows = new ArrayList<>();
        // Rows are read through the adapter, so they reflect whatever filter the screen has
        // applied at that moment.
        ListAdapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            String row = (String) a.getItem(i);
            if (row.contains("com.t.")) rows.add(row);
        }
        return rows;
    }

    @Test
    public void listsAppsSortedByLabel() {
        // Alpha, beta, Gamma is a case-insensitive order; a plain String compare would put "beta"
        // after "Gamma", since upper-case letters sort first.
        assertEquals(List.of("Alpha\ncom.t.alpha", "beta\ncom.t.beta", "Gamma\ncom.t.gamma"), rows());
    }

    @Test
    public void searchMatchesLabelOrPackage() {
        EditText search = screen.findViewById(R.id.search_edittext);
        // "GAM" needs case-insensitive matching to find Gamma.
        search.setText("GAM");
        assertEquals(List.of("Gamma\ncom.t.gamma"), rows());
        // "t.bet" occurs only in a package name, which shows the package field is searched too.
        search.setText("t.bet");
        assertEquals(List.of("beta\ncom.t.beta"), rows());
    }

    @Test
    public void filterSystemAndUser() {
        // Alpha is the only FLAG_SYSTEM package of the three.
        screen.findViewById(R.id.radio_system).performClick();
        assertEquals(List.of("Alpha\ncom.t.alpha"), rows());
        screen.findViewById(R.id.radio_user).performClick();
        assertEquals(List.of("beta\ncom.t.beta", "Gamma\ncom.t.gamma"), rows());
    }

    @Test
    public void tapReturnsThePackage() {
        ((EditText) screen.findViewById(R.id.search_edittext)).setText("gamma");
        // Position 0 is taken to be the Gamma row once the search has narrowed the list.
        list.performItemClick(null, 0, 0);
        // The package comes back under Intent.EXTRA_PACKAGE_NAME with RESULT_OK, and the screen
        // finishes itself.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("com.t.gamma", shadowOf(screen).getResultIntent().getStringExtra(Intent.EXTRA_PACKAGE_NAME));
        assertTrue(screen.isFinishing());
        // The list keeps its rows while the screen finishes.
        assertFalse(rows().isEmpty());
    }
}
