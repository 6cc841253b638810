package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import pelbedex.gnanesh.auraofgnanesh.xposed.AppSelectActivity;
import pelbedex.gnanesh.auraofgnanesh.xposed.StatusBarSettingsActivity;

/**
 * Follows a text field for its owner; mode selects what the owner does with the new text. Mode 0:
 * AppSelectActivity's search field refilters the list. Mode 2: StatusBarSettingsActivity's clock text
 * updates the clock preview.
 */
public final class TextChangeWatcher implements TextWatcher {
    public final Object owner;
    public final int mode;

    public TextChangeWatcher(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        switch (mode) {
            case 0:
                AppSelectActivity.filterApps((AppSelectActivity) owner);
                return;
            case 2:
                ((StatusBarSettingsActivity) owner).updateClockPreview();
                return;
        }
    }
}
