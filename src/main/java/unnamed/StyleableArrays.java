package unnamed;

/** Attribute arrays read with obtainStyledAttributes; each is sorted by attribute id. */
public final class StyleableArrays {
    /** A layout helper's framework attributes; android:visibility is index 6, android:elevation 13. */
    public static final int[] helperAttrs = {
        android.R.attr.orientation, android.R.attr.padding, android.R.attr.paddingLeft,
        android.R.attr.paddingTop, android.R.attr.paddingRight, android.R.attr.paddingBottom,
        android.R.attr.visibility, android.R.attr.maxWidth, android.R.attr.maxHeight,
        android.R.attr.minWidth, android.R.attr.minHeight, android.R.attr.paddingStart,
        android.R.attr.paddingEnd, android.R.attr.elevation
    };
}
