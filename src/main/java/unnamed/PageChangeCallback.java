package unnamed;

/**
 * Only onPageSelected must be implemented. State and scroll callbacks default to no-ops.
 */
public abstract class PageChangeCallback
{
    public void onPageScrollStateChanged(final int state) {
    }

    public abstract void onPageSelected(final int position);

    public void onPageScrolled(final int position, final float offset, final int offsetPixels) {
    }
}
