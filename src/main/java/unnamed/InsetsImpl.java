package unnamed;

/** Builds window insets; insetsByType holds the insets set for each type. */
public abstract class InsetsImpl {
    public InsetValues[] insetsByType;

    public InsetsImpl() {
    }

    public InsetsImpl(WindowInsetsWrapper insets) {
    }

    /** The system window insets become the largest of the insets set per type. */
    protected void applyInsetTypes() {
        if (insetsByType == null) {
            return;
        }
        int left = 0, top = 0, right = 0, bottom = 0;
        for (InsetValues values : insetsByType) {
            if (values != null) {
                left = Math.max(left, values.left);
                top = Math.max(top, values.top);
                right = Math.max(right, values.right);
                bottom = Math.max(bottom, values.bottom);
            }
        }
        setSystemWindowInsets(new InsetValues(left, top, right, bottom));
    }

    public abstract WindowInsetsWrapper build();

    public abstract void setStableInsets(InsetValues stableInsets);

    public abstract void setSystemWindowInsets(InsetValues systemWindowInsets);
}
