package unnamed;

/**
 * Only onFinished must be implemented. State and scroll callbacks default to no-ops.
 */
public abstract class ValueListener
{
    public void onStateChanged(final int state) {
    }

    public abstract void onFinished(final int position);

    public void onScrolled(final int position, final float offset, final int offsetPixels) {
    }
}
