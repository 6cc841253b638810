/*
 * Base for end-icon behaviours: the constructor takes the text input layout, context and icon
 * button from an IconLayout, and each hook here is an empty or neutral default for subclasses to
 * override. refreshIconState is the shared step that pushes isIconChecked onto the button.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.EditText;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

/** Drives the end icon of a text input layout; subclasses give the icon its behaviour. */
public abstract class IconDelegateBase implements FieldDelegate {
    public final TextInputLayout textInputLayout;
    public final Context context;
    public final CheckableImageButton iconView;

    /**
     * The layout's text input layout and end icon are read once here and kept in final fields.
     */
    public IconDelegateBase(IconLayout layout) {
        this.textInputLayout = layout.textInputLayout;
        this.context = layout.getContext();
        this.iconView = layout.endIconView;
    }

    public void setUp() {
    }

    public void tearDown() {
    }

    /**
     * Zero is never a valid resource id, so it stands for no drawable until a subclass returns
     * one.
     */
    public int getIconDrawableRes() {
        return 0;
    }

    public int getContentDescriptionRes() {
        return 0;
    }

    public boolean isIconChecked() {
        return false;
    }

    public boolean supportsBoxBackgroundMode(int boxBackgroundMode) {
        return true;
    }

    public View.OnClickListener getClickListener() {
        return null;
    }

    public View.OnFocusChangeListener getFocusChangeListener() {
        return null;
    }

    public TouchExplorationListener getTouchExplorationListener() {
        return null;
    }

    public void onEditTextAttached(EditText editText) {
    }

    public void afterEditTextChanged() {
    }

    public void onInitializeAccessibilityNodeInfo(NodeInfoWrapper nodeInfo) {
    }

    public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
    }

    /** Shows the icon checked or not, as isIconChecked says. */
    public void refreshIconState() {
        // refreshDrawableState follows setChecked so the button re-resolves its drawable for the
        // new checked state.
        iconView.setChecked(isIconChecked());
        iconView.refreshDrawableState();
    }
}
