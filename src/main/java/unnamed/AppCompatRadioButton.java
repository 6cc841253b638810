/*
 * Extends RadioButton with support-library tinting for its button drawable, background and
 * compound drawables, and with emoji text handling, by handing each concern to a helper:
 * CompoundButtonHelper, BackgroundTintHelper, TextHelper and a lazily made EmojiTextViewHelper.
 * The constructor builds the first three, and every helper loads styled attributes against
 * radioButtonStyle. The setter and drawable-state overrides then forward to the matching helper,
 * so tints are reapplied whenever a drawable, a tint value or the drawable state changes. Most
 * tint getters report null when their helper is absent.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.RadioButton;

import androidx.appcompat.widget.ThemeUtils;
import androidx.core.widget.TintableCompoundButton;

import pelbedex.gnanesh.auraofgnanesh.R;

public class AppCompatRadioButton extends RadioButton implements TintableCompoundButton {
    /**
     * Not final and created on first use, so it exists even if setAllCaps or setFilters run before
     * the constructor body.
     */
    public EmojiTextViewHelper emojiTextViewHelper;
    public final BackgroundTintHelper backgroundTintHelper;
    public final CompoundButtonHelper compoundButtonHelper;
    public final TextHelper textHelper;

    public AppCompatRadioButton(Context context, AttributeSet attributeSet) {
        super(ensureTheme(context), attributeSet, R.attr.radioButtonStyle);
        // Runs after super because it checks the themed context that getContext() now returns.
        ThemeUtils.checkAppCompatTheme(this, getContext());

        // The helpers are assigned only after the super constructor returns, so an override
        // reached during super() sees them as null; that is why most overrides null-check them.
        compoundButtonHelper = new CompoundButtonHelper(this);
        compoundButtonHelper.loadFromAttributes(attributeSet, R.attr.radioButtonStyle);

        this.backgroundTintHelper = new BackgroundTintHelper(this);
        this.backgroundTintHelper.loadFromAttributes(attributeSet, R.attr.radioButtonStyle);

        this.textHelper = new TextHelper(this);
        this.textHelper.load(attributeSet, R.attr.radioButtonStyle);

        // Going through the getter reuses an emoji helper if one was already made during
        // construction.
        getEmojiTextViewHelper().load(attributeSet, R.attr.radioButtonStyle);
    }

    // Runs the theme check before the view itself is constructed
    private static Context ensureTheme(Context context) {
        // Because it is called inside the super(...) argument, this runs ahead of the superclass
        // constructor, which Java allows no statement to precede.
        ThemeEnforcer.ensure(context);
        return context;
    }

    private EmojiTextViewHelper getEmojiTextViewHelper() {
        if (emojiTextViewHelper == null) {
            emojiTextViewHelper = new EmojiTextViewHelper(this);
        }
        return emojiTextViewHelper;
    }

    @Override
    public final void drawableStateChanged() {
        // After the platform updates the drawable state, the background and compound drawable
        // tints are reapplied so that state-dependent colors, such as those for a checked or
        // pressed state, follow it.
        super.drawableStateChanged();
        if (this.backgroundTintHelper != null) {
            this.backgroundTintHelper.applyTint();
        }
        TextHelper textHelper = this.textHelper;
        if (textHelper != null) {
            textHelper.applyTint();
        }
    }

    @Override
    public int getCompoundPaddingLeft() {
        int compoundPaddingLeft = super.getCompoundPaddingLeft();
        if (this.compoundButtonHelper != null) { }
        return compoundPaddingLeft;
    }

    /**
     * Each support tint getter returns the helper's current value, or null when the helper is
     * missing.
     */
    public ColorStateList getSupportBackgroundTintList() {
        if (backgroundTintHelper != null) {
            return backgroundTintHelper.getBackgroundTintList();
        }
        return null;
    }

    public PorterDuff.Mode getSupportBackgroundTintMode() {
        if (backgroundTintHelper != null) {
            return backgroundTintHelper.getBackgroundTintMode();
        }
        return null;
    }

    @Override
    public ColorStateList getSupportButtonTintList() {
        if (compoundButtonHelper != null) {
            return compoundButtonHelper.buttonTintList;
        }
        return null;
    }

    public PorterDuff.Mode getSupportButtonTintMode() {
        if (compoundButtonHelper != null) {
            return compoundButtonHelper.buttonTintMode;
        }
        return null;
    }

    /**
     * Reads textHelper without a null check, so it expects construction to have finished.
     */
    public ColorStateList getSupportCompoundDrawablesTintList() {
        return this.textHelper.getTintList();
    }

    public PorterDuff.Mode getSupportCompoundDrawablesTintMode() {
        return this.textHelper.getTintMode();
    }

    @Override
    public void setAllCaps(boolean allCaps) {
        super.setAllCaps(allCaps);
        getEmojiTextViewHelper().setAllCaps(allCaps);
    }

    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        super.setBackgroundDrawable(drawable);
        if (backgroundTintHelper != null) {
            backgroundTintHelper.onSetBackgroundDrawable();
        }
    }

    @Override
    public void setBackgroundResource(int backgroundId) {
        super.setBackgroundResource(backgroundId);
        if (backgroundTintHelper != null) {
            backgroundTintHelper.onSetBackgroundResource(backgroundId);
        }
    }

    @Override
    public void setButtonDrawable(int buttonDrawableResId) {
        // Resolves the resource id through Preconditions.getDrawable and reuses the Drawable
        // overload, so the tint handling lives in one place.
        setButtonDrawable(Preconditions.getDrawable(getContext(), buttonDrawableResId));
    }

    @Override
    public void setButtonDrawable(Drawable drawable) {
        super.setButtonDrawable(drawable);
        if (this.compoundButtonHelper != null) {
            CompoundButtonHelper compoundButtonHelper = this.compoundButtonHelper;
            // A call that finds skipNextDrawable set only clears it and leaves the tint alone;
            // otherwise the flag is set before applyButtonTint runs.
            if (compoundButtonHelper.skipNextDrawable) {
                compoundButtonHelper.skipNextDrawable = false;
            } else {
                compoundButtonHelper.skipNextDrawable = true;
                this.compoundButtonHelper.applyButtonTint();
            }
        }
    }

    @Override
    public final void setCompoundDrawables(Drawable drawable, Drawable drawable2, Drawable drawable3, Drawable drawable4) {
        // The replacement drawables are retinted right away so they take the current compound
        // tint; the relative variant below does the same.
        super.setCompoundDrawables(drawable, drawable2, drawable3, drawable4);
        TextHelper textHelper = this.textHelper;
        if (textHelper != null) {
            textHelper.applyTint();
        }
    }

    @Override
    public final void setCompoundDrawablesRelative(Drawable drawable, Drawable drawable2, Drawable drawable3, Drawable drawable4) {
        super.setCompoundDrawablesRelative(drawable, drawable2, drawable3, drawable4);
        TextHelper textHelper = this.textHelper;
        if (textHelper != null) {
            textHelper.applyTint();
        }
    }

    public void setEmojiCompatEnabled(boolean enabled) {
        getEmojiTextViewHelper().setEnabled(enabled);
    }

    @Override
    public void setFilters(InputFilter[] filters) {
        // Incoming filters pass through the emoji helper, and the array it returns is what the
        // platform actually receives.
        super.setFilters(getEmojiTextViewHelper().filter(filters));
    }

    public void setSupportBackgroundTintList(ColorStateList colorStateList) {
        if (backgroundTintHelper != null) {
            backgroundTintHelper.setBackgroundTintList(colorStateList);
        }
    }

    public void setSupportBackgroundTintMode(PorterDuff.Mode mode) {
        if (backgroundTintHelper != null) {
            backgroundTintHelper.setBackgroundTintMode(mode);
        }
    }

    @Override
    public void setSupportButtonTintList(ColorStateList colorStateList) {
        CompoundButtonHelper compoundButtonHelper = this.compoundButtonHelper;
        if (compoundButtonHelper != null) {
            // Storing the list also marks hasButtonTintList before the tint is applied at once;
            // the mode setter below does the same with hasButtonTintMode.
            compoundButtonHelper.buttonTintList = colorStateList;
            compoundButtonHelper.hasButtonTintList = true;
            compoundButtonHelper.applyButtonTint();
        }
    }

    @Override
    public void setSupportButtonTintMode(PorterDuff.Mode mode) {
        CompoundButtonHelper compoundButtonHelper = this.compoundButtonHelper;
        if (compoundButtonHelper != null) {
            compoundButtonHelper.buttonTintMode = mode;
            compoundButtonHelper.hasButtonTintMode = true;
            compoundButtonHelper.applyButtonTint();
        }
    }

    public void setSupportCompoundDrawablesTintList(ColorStateList colorStateList) {
        TextHelper textHelper = this.textHelper;
        // The tint is applied right after it is set so the change shows immediately; the mode
        // variant below follows the same order.
        textHelper.setTintList(colorStateList);
        textHelper.applyTint();
    }

    public void setSupportCompoundDrawablesTintMode(PorterDuff.Mode mode) {
        TextHelper textHelper = this.textHelper;
        textHelper.setTintMode(mode);
        textHelper.applyTint();
    }
}
