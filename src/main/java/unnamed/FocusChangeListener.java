/*
 * One listener class serves two focus targets: kind 0 forwards to TextFieldDelegate and any other
 * kind to ExposedDropdownMenuProvider. The target must match the kind, or the cast throws
 * ClassCastException when focus changes.
 */
package unnamed;

import android.view.View;

public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final int kind;
    public final FieldDelegate target;

    public FocusChangeListener(FieldDelegate target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.kind) {
            case 0:
                TextFieldDelegate.onFocusChange((TextFieldDelegate) this.target, view, hasFocus);
                return;
            default:
                ExposedDropdownMenuProvider.onFocusChangedListener((ExposedDropdownMenuProvider) this.target, view, hasFocus);
                return;
        }
    }
}
