package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import pelbedex.gnanesh.auraofgnanesh.xposed.StatusBarSettingsActivity;

/**
 * Follows a text field for its owner; mode selects what the owner does with the new text.
 */
public final class ClockTextWatcher implements TextWatcher {
    public final Object owner;
    public final int mode;

    public ClockTextWatcher(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        switch (mode) {
            case 2:
                ((StatusBarSettingsActivity) owner).updateClockPreview();
                break;
        }
    }
}
