package unnamed;

import android.content.DialogInterface;
import androidx.fragment.app.DialogFragment;

public final class DialogDismissListener2 implements DialogInterface.OnDismissListener {
    public final DialogFragment dialog;

    public DialogDismissListener2(DialogFragment fragment) {
        this.dialog = fragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        DialogFragment fragment = this.dialog;
        if (fragment.getDialog() != null) {
            fragment.onDismiss(fragment.getDialog());
        }
    }
}
