/*
 * Runs one of NotificationStylesActivity's static UI steps on a given activity, chosen by an int
 * fixed at construction: 0 hides loading, 1 to 3 show the fetching, processing or preparing
 * status, and any other value loads the style list. Each run repeats that same step.
 */
package unnamed;

import pelbedex.gnanesh.auraofgnanesh.xposed.modules.NotificationStyles.NotificationStylesActivity;

public final class ActivityActionRunnable implements Runnable {
    public final int action;
    public final NotificationStylesActivity activity;

    public ActivityActionRunnable(NotificationStylesActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0 -> NotificationStylesActivity.hideLoading(activity);
            case 1 -> NotificationStylesActivity.showFetchingStatus(activity);
            case 2 -> NotificationStylesActivity.showProcessingStatus(activity);
            case 3 -> NotificationStylesActivity.showPreparingStatus(activity);
            default -> NotificationStylesActivity.loadStyleList(activity);
        }
    }
}
