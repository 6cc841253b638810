package unnamed;

import android.view.WindowInsets;

/** The insets a builder overrode per type, and the stable insets. */
public final class WindowInsetsWrapperImpl {
    public InsetValues[] overriddenInsets;
    public InsetValues stableInsets;
    public WindowInsets insets;

    public void setOverriddenInsets(InsetValues[] overriddenInsets) {
        this.overriddenInsets = overriddenInsets;
    }

    public void setStableInsets(InsetValues stableInsets) {
        this.stableInsets = stableInsets;
    }

    public boolean isConsumed() {
        return insets.isConsumed();
    }
}
