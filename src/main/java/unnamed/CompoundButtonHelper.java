/*
 * Reads buttonTint and buttonTintMode from XML and hands them to CompoundButtonCompat.
 * applyButtonTint separately puts the tint held in this helper's fields onto the button drawable,
 * and only when a flag says that value is present.
 */
package unnamed;

import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.CompoundButtonCompat;

import pelbedex.gnanesh.auraofgnanesh.R;

/** Tints a compound button's button drawable. */
public final class CompoundButtonHelper {
    public final CompoundButton view;
    public android.content.res.ColorStateList buttonTintList;
    public PorterDuff.Mode buttonTintMode;
    public boolean hasButtonTintList;
    public boolean hasButtonTintMode;
    public boolean skipNextDrawable;

    public CompoundButtonHelper(CompoundButton view) {
        this.view = view;
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        // The default style resource is 0, so only the attributes and defStyleAttr feed the array.
        TypedArray a = view.getContext().obtainStyledAttributes(attrs, R.styleable.CompoundButton, defStyleAttr, 0);
        try {
            if (a.hasValue(R.styleable.CompoundButton_buttonTint)) {
                CompoundButtonCompat.setButtonTintList(view, a.getColorStateList(R.styleable.CompoundButton_buttonTint));
            }
            if (a.hasValue(R.styleable.CompoundButton_buttonTintMode)) {
                // The raw enum value, or -1 when unreadable, goes to TintModes.parse with a null
                // fallback.
                CompoundButtonCompat.setButtonTintMode(view, TintModes.parse(a.getInt(R.styleable.CompoundButton_buttonTintMode, -1), null));
            }
        } finally {
            // The recycle sits in finally, so the TypedArray is returned even if a read throws.
            a.recycle();
        }
    }

    public void applyButtonTint() {
        Drawable drawable = CompoundButtonCompat.getButtonDrawable(view);
        // Does nothing without a drawable or with neither tint flag set.
        if (drawable != null && (hasButtonTintList || hasButtonTintMode)) {
            // Mutating the wrapped copy keeps the tint from spreading to other drawables that
            // share the same constant state.
            drawable = DrawableCompat.wrap(drawable).mutate();
            if (hasButtonTintList) {
                DrawableCompat.setTintList(drawable, buttonTintList);
            }
            if (hasButtonTintMode) {
                DrawableCompat.setTintMode(drawable, buttonTintMode);
            }
            // The new wrapper takes the view's current state, so a checked button keeps its
            // checked look at once.
            if (drawable.isStateful()) {
                drawable.setState(view.getDrawableState());
            }
            view.setButtonDrawable(drawable);
        }
    }
}
