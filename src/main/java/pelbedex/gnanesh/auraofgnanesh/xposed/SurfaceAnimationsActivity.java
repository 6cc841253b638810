/*
 * Builds a tabbed screen from a toolbar, a TabLayout and a ViewPager2 whose pages come from
 * SurfaceAnimationsPagerAdapter. onCreate applies window insets to the content root and installs
 * the toolbar as the action bar with an up arrow. It then sets the adapter and links the tabs to
 * the pager through TabLayoutMediator. configureTab gives each tab its label and icon by position,
 * and the up arrow is routed to the normal back handling.
 */
package pelbedex.gnanesh.auraofgnanesh.xposed;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import unnamed.SurfaceAnimationsPagerAdapter;
import unnamed.WindowInsetsHelper;

import pelbedex.gnanesh.auraofgnanesh.R;

public class SurfaceAnimationsActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public TabLayout tabLayout;
    public ViewPager2 viewPager;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surface_animations);

        ViewGroup rootLayout = findViewById(android.R.id.content);
        WindowInsetsHelper.applyInsets(rootLayout, this);

        // Initialize views
        toolbar = findViewById(R.id.toolbar);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);

        // Setup toolbar
        setSupportActionBar(toolbar);

        // Enable back button in toolbar
        if (getSupportActionBar() != null) {
            // getSupportActionBar returns the toolbar only because setSupportActionBar ran just
            // before; the null check skips setup if there is no action bar.
            getSupportActionBar().setHomeButtonEnabled(true);
            // This shows the up arrow, whose clicks arrive as android.R.id.home in
            // onOptionsItemSelected.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Surface Animations");
        }

        // Setup ViewPager2 and TabLayout
        SurfaceAnimationsPagerAdapter adapter = new SurfaceAnimationsPagerAdapter(this);
        // The adapter must be set before the mediator attaches, because TabLayoutMediator.attach
        // throws if the ViewPager2 has no adapter.
        viewPager.setAdapter(adapter);

        // attach() creates one tab per adapter page, keeps tab selection and page swipes in sync,
        // and calls configureTab for each tab it creates.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> SurfaceAnimationsActivity.configureTab(tab, position)).attach();
    }

    /**
     * Maps a page position to a label and icon: 0 is AOD, 1 Gestures, 2 Boot Anim and 3 Advanced.
     * Any other position matches no case and leaves its tab without text or icon.
     */
    private static void configureTab(TabLayout.Tab tab, int position) {
        switch (position) {
            case 0:
                tab.setText("AOD");
                tab.setIcon(R.drawable.ic_baseline_watch_later_24);
                break;
            case 1:
                tab.setText("Gestures");
                tab.setIcon(R.drawable.ic_baseline_gesture_24);
                break;
            case 2:
                tab.setText("Boot Anim");
                tab.setIcon(R.drawable.ic_baseline_animation_24);
                break;
            case 3:
                tab.setText("Advanced");
                tab.setIcon(R.drawable.ic_baseline_settings_24);
                break;
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow is handled like the Back button. Returning true marks the event as
        // consumed, so no other handler sees it.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
