/*
 * Re-runs AppSelectActivity's app filter each time the checked button in a radio group changes;
 * the group and the new id are not passed on.
 */
package unnamed;

import android.widget.RadioGroup;

import pelbedex.gnanesh.auraofgnanesh.xposed.AppSelectActivity;

public final class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final AppSelectActivity activity;

    public RadioCheckListener(AppSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        AppSelectActivity.filterApps(activity);
    }
}
