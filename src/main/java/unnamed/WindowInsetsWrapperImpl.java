package unnamed;

/** The insets a builder overrode per type, and the stable insets. */
public final class WindowInsetsWrapperImpl {
    public InsetValues[] overriddenInsets;
    public InsetValues stableInsets;

    public void setOverriddenInsets(InsetValues[] overriddenInsets) {
        this.overriddenInsets = overriddenInsets;
    }

    public void setStableInsets(InsetValues stableInsets) {
        this.stableInsets = stableInsets;
    }
}
