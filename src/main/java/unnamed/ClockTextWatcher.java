package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import pelbedex.gnanesh.auraofgnanesh.xposed.AppSelectActivity;

/**
 * Mode 0: AppSelectActivity's search field; each change refilters the list.
 */
public final class ClockTextWatcher implements TextWatcher {
    public final Object owner;
    public final int mode;

    public ClockTextWatcher(Object owner, int mode) {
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
        }
    }
}
