/*
 * Serves as the confirm button of a disable dialog. In mode 0 it shows a progress message naming
 * the icon pack and starts an IconPackApplyTask for that pack with false.
 */
package unnamed;

import android.content.DialogInterface;

import pelbedex.gnanesh.auraofgnanesh.xposed.modules.IconPack.IconPackListActivity;

public final class ConfirmDisableListener implements DialogInterface.OnClickListener {
    public final Object owner;
    public final int mode;
    public final Object extra;

    public ConfirmDisableListener(Object owner, int mode, Object extra) {
        this.owner = owner;
        this.mode = mode;
        this.extra = extra;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The button id is not checked, so any button this listener is attached to runs the
        // action.
        switch (mode) {
            case 0:
                // The owner and extra must be an IconPackListActivity and a MultiModeHolder, or
                // these casts throw.
                IconPackListActivity activity = (IconPackListActivity) owner;
                MultiModeHolder pack = (MultiModeHolder) extra;
                activity.showProgress("Disabling " + pack.name + "...");
                new IconPackApplyTask(activity, pack, false).execute(new Void[0]);
                break;
        }
    }
}
