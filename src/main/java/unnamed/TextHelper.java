/*
 * Reads drawableTint and drawableTintMode from the AppCompatTextView attributes and stores them on
 * the text view itself. The getters and setters then just forward to TextView's compound drawable
 * tint.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import pelbedex.gnanesh.auraofgnanesh.R;

/** Tints a text view's compound drawables through the view's own compound drawable tint. */
public final class TextHelper {
    public final TextView view;

    public TextHelper(TextView view) {
        this.view = view;
    }

    public void load(AttributeSet attrs, int defStyleAttr) {
        // Only attributes that are actually present are applied, so a view without them keeps its
        // existing tint.
        TypedArray a = view.getContext().obtainStyledAttributes(attrs, R.styleable.AppCompatTextView, defStyleAttr, 0);
        try {
            if (a.hasValue(R.styleable.AppCompatTextView_drawableTint)) {
                setTintList(a.getColorStateList(R.styleable.AppCompatTextView_drawableTint));
            }
            if (a.hasValue(R.styleable.AppCompatTextView_drawableTintMode)) {
                // A mode value that TintModes does not know gives null, and that null is passed on
                // to the view.
                setTintMode(TintModes.parse(a.getInt(R.styleable.AppCompatTextView_drawableTintMode, -1), null));
            }
        } finally {
            // recycle runs in finally, so the TypedArray is released even if reading it throws.
            a.recycle();
        }
    }

    public void applyTint() {
        // Each stateful drawable gets the view's current drawable state so it can show the
        // matching variant. Drawables that are not stateful are left untouched.
        for (Drawable drawable : view.getCompoundDrawablesRelative()) {
            if (drawable != null && drawable.isStateful()) {
                drawable.setState(view.getDrawableState());
            }
        }
    }

    public ColorStateList getTintList() {
        return view.getCompoundDrawableTintList();
    }

    public PorterDuff.Mode getTintMode() {
        return view.getCompoundDrawableTintMode();
    }

    public void setTintList(ColorStateList tint) {
        view.setCompoundDrawableTintList(tint);
    }

    public void setTintMode(PorterDuff.Mode mode) {
        view.setCompoundDrawableTintMode(mode);
    }
}
