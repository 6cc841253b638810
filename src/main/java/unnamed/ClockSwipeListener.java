/*
 * Turns horizontal flings into steps through the activity's clock previews, wrapping around at
 * either end and showing a toast when it wraps.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Toast;

import pelbedex.gnanesh.auraofgnanesh.xposed.AODSelectActivity;

public final class ClockSwipeListener extends GestureDetector.SimpleOnGestureListener {
	public final AODSelectActivity activity;

	public ClockSwipeListener(AODSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// The clock count is read once, before any index change.
		int clocksLength = activity.clockCount;
		if (e1 != null && e2 != null) {
			float diffX = e1.getX() - e2.getX();
			float diffY = e1.getY() - e2.getY();
			// A fling counts only when horizontal travel beats vertical and exceeds 50 pixels; dx
			// 80 with dy 30 qualifies, dx 40 does not.
			if (Math.abs(diffX) > Math.abs(diffY) && Math.abs(diffX) > 50.0f) {
				// diffX is start minus end, so a positive value means the finger moved left, which
				// advances.
				if (diffX > 0.0f) {
					if (activity.currentIndex < clocksLength - 1) {
						activity.currentIndex++;
						activity.refreshPreview();
					} else {
						// Wraps past the end; with 5 clocks, index 4 goes to 0.
						activity.currentIndex = 0;
						activity.refreshPreview();
						Toast.makeText(activity, "Back to first clock", Toast.LENGTH_SHORT).show();
					}
					return true;
				}
				if (activity.currentIndex > 0) {
					activity.currentIndex--;
					activity.refreshPreview();
				} else {
					activity.currentIndex = clocksLength - 1;
					activity.refreshPreview();
					Toast.makeText(activity, "Last clock reached", Toast.LENGTH_SHORT).show();
				}
				return true;
			}
		}
		// Vertical, short or null-event flings return false and stay available to other listeners.
		return false;
	}
}
