package unnamed;

import android.widget.EditText;

/** A callback bound to an edit text; the mode says which role it plays. */
public final class EditTextCallback {
    public final EditText editText;
    public final int mode;

    public EditTextCallback(EditText editText, int mode) {
        this.editText = editText;
        this.mode = mode;
    }
}
