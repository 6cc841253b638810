/*
 * Builds each page fragment on demand for ViewPager2's FragmentStateAdapter, so a new instance is
 * created whenever a position is asked for. Two of the pages are ScreenLinkFragments, each given a
 * label and an activity class name.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

/** SurfaceAnimationsActivity's pages, in tab order: AOD, Gestures, Boot Anim, Advanced. */
public final class SurfaceAnimationsPagerAdapter extends FragmentStateAdapter {
    public SurfaceAnimationsPagerAdapter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public Fragment createFragment(int position) {
        switch (position) {
            case 0:
                return new AodSettingsFragment();
            case 1:
                // The target activity is named by a string, so renaming that class is not caught
                // at compile time.
                return ScreenLinkFragment.of("Open Gesture Settings",
                        "pelbedex.gnanesh.auraofgnanesh.xposed.GestureSettingsActivity");
            case 2:
                return ScreenLinkFragment.of("Open Boot Animations",
                        "pelbedex.gnanesh.auraofgnanesh.xposed.BootAnimActivity");
            // Position 3 lands here, and so would any other position.
            default:
                return new SettingsListFragment();
        }
    }

    @Override
    public int getItemCount() {
        // Must match the number of tabs. A larger count would show extra SettingsListFragment
        // pages through the default branch.
        return 4;
    }
}
