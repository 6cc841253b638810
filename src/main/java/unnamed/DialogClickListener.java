package unnamed;

import android.content.Context;
import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    private final Object owner;
    private final int mode;
    private final Object extra;

    public DialogClickListener(Object owner, int mode, Object extra) {
        this.owner = owner;
        this.mode = mode;
        this.extra = extra;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 1:
                SettingsAdapter.onResetConfirmed((SettingsAdapter) owner, (Context) extra, dialog, which);
                break;
        }
    }
}
