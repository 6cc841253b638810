/*
 * Reads backgroundTint and backgroundTintMode from a view's layout attributes and stores them on
 * the view itself through the platform's background-tint API. The getters and setters here
 * therefore pass straight through to the view. applyTint and both background-change hooks only
 * copy the view's drawable state onto a stateful background.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import pelbedex.gnanesh.auraofgnanesh.R;

/** Tints a view's background through the view's own background tint. */
public final class BackgroundTintHelper {
    public final View view;

    public BackgroundTintHelper(View view) {
        this.view = view;
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        // The default style resource is 0, so values come only from attrs and from the theme entry
        // named by defStyleAttr.
        TypedArray a = view.getContext().obtainStyledAttributes(attrs, R.styleable.ViewBackgroundHelper, defStyleAttr, 0);
        try {
            if (a.hasValue(R.styleable.ViewBackgroundHelper_backgroundTint)) {
                setBackgroundTintList(a.getColorStateList(R.styleable.ViewBackgroundHelper_backgroundTint));
            }
            if (a.hasValue(R.styleable.ViewBackgroundHelper_backgroundTintMode)) {
                setBackgroundTintMode(TintModes.parse(a.getInt(R.styleable.ViewBackgroundHelper_backgroundTintMode, -1), null));
            }
        } finally {
            // recycle sits in finally so the TypedArray is returned even when reading a value
            // throws.
            a.recycle();
        }
    }

    public void applyTint() {
        Drawable background = view.getBackground();
        // A background that is not stateful would not change with setState, so it is skipped.
        if (background != null && background.isStateful()) {
            background.setState(view.getDrawableState());
        }
    }

    public ColorStateList getBackgroundTintList() {
        return view.getBackgroundTintList();
    }

    public PorterDuff.Mode getBackgroundTintMode() {
        return view.getBackgroundTintMode();
    }

    public void setBackgroundTintList(ColorStateList tint) {
        view.setBackgroundTintList(tint);
    }

    public void setBackgroundTintMode(PorterDuff.Mode mode) {
        view.setBackgroundTintMode(mode);
    }

    /** A new background keeps the tint set on the view; only its state needs refreshing. */
    public void onSetBackgroundDrawable() {
        applyTint();
    }

    public void onSetBackgroundResource(int backgroundId) {
        applyTint();
    }
}
