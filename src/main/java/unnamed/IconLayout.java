/*
 * LinearLayout built in the text input layout's context that creates its own checkable end icon
 * button and adds it as its child.
 */
package unnamed;

import android.widget.LinearLayout;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

/** The end part of a TextInputLayout, holding its end icon. */
public class IconLayout extends LinearLayout {
    public final TextInputLayout textInputLayout;
    public final CheckableImageButton endIconView;

    public IconLayout(TextInputLayout textInputLayout) {
        super(textInputLayout.getContext());
        this.textInputLayout = textInputLayout;
        // The button is created and added here, so endIconView is never null and is a child of
        // this layout from construction on.
        this.endIconView = new CheckableImageButton(textInputLayout.getContext());
        addView(endIconView);
    }
}
