package unnamed;

import android.view.View;

/** Delegate of a plain text field. */
public class TextFieldDelegate implements FieldDelegate {
    public boolean focused;

    public static void onFocusChange(TextFieldDelegate delegate, View view, boolean hasFocus) {
        delegate.focused = hasFocus;
    }
}
