package unnamed;

import android.app.AlertDialog;
import android.view.View;

import pelbedex.gnanesh.auraofgnanesh.xposed.GestureSettingsActivity;

/**
 * Mode 1: the APPLY button of GestureSettingsActivity's apply dialog (extra is the dialog). Mode 2:
 * an icon pack row's button (extra is the pack). Mode 4: a settings row's button (extra is the item).
 */
public final class ItemClickListener implements View.OnClickListener {
    public final Object owner;
    public final int mode;
    public final Object extra;

    public ItemClickListener(Object owner, int mode, Object extra) {
        this.owner = owner;
        this.mode = mode;
        this.extra = extra;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 1:
                GestureSettingsActivity.onDismissClick((GestureSettingsActivity) owner, (AlertDialog) extra, v);
                return;
            case 2:
                IconPackAdapter.onPackClick((IconPackAdapter) owner, (MultiModeHolder) extra, v);
                return;
            case 4:
                SettingsAdapter.onButtonClicked((SettingsAdapter) owner, (SettingsItem) extra, v);
                return;
        }
    }
}
