package unnamed;

import android.view.View;
import android.widget.AdapterView;

import pelbedex.gnanesh.auraofgnanesh.xposed.ScreenOffAnimationActivity;

/**
 * Item listener for the screen-off screen's spinners. Modes 0 and 1 serve the animation spinner,
 * 2 and 3 the speed spinner; the activity sets each pair in turn, so 1 and 3 are the ones that stay.
 */
public final class SpinnerItemListener implements AdapterView.OnItemSelectedListener {
    public final ScreenOffAnimationActivity activity;
    public final int mode;

    public SpinnerItemListener(ScreenOffAnimationActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (mode) {
            case 0:
                activity.animationId = position;
                break;
            case 1:
                activity.animationId = position;
                ScreenOffAnimationActivity.updateWarningCard(activity, position);
                break;
            case 2:
            case 3:
                activity.speedMs = ScreenOffAnimationActivity.speedValuesMs[position];
                break;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
