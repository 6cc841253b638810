package unnamed;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/** The androidx AlertDialog that AlertBuilder.create() builds from its DialogParams. */
public class LoadingDialog extends AlertDialog {
    public LoadingDialog(Context context) {
        super(context);
    }
}
