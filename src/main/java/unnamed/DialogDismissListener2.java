package unnamed;

import android.content.DialogInterface;

public final class DialogDismissListener2 implements DialogInterface.OnDismissListener {
    public final DialogHostFragment dialog;

    public DialogDismissListener2(DialogHostFragment fragment) {
        this.dialog = fragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        DialogHostFragment fragment = this.dialog;
        if (fragment.currentDialog != null) {
            fragment.onDismiss(fragment.currentDialog);
        }
    }
}
