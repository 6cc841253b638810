package unnamed;

import android.view.View;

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
    public void onClick(View v) {
        switch (mode) {
            case 2:
                IconPackAdapter.onPackClick((IconPackAdapter) owner, (IconPackItem) extra, v);
                break;
            case 4:
                SettingsAdapter.onButtonClicked((SettingsAdapter) owner, (SettingsItem) extra, v);
                break;
        }
    }
}
