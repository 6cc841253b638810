/*
 * Turns screen broadcasts into controller calls: screen on and unlock set the doze state to active
 * at once, while screen off posts a delayed check to the controller's handler.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Screen on or unlock hides the clock; screen off has it checked again after 400 ms. */
public final class ScreenReceiver extends BroadcastReceiver {
    public final AodClockController controller;

    public ScreenReceiver(AodClockController controller) {
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_USER_PRESENT.equals(action)) {
            controller.setState(DozeState.ACTIVE);
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            // Taken at receipt and passed on, so the delayed check gets the time the broadcast
            // arrived rather than the time the check runs.
            long detectTime = System.currentTimeMillis();
            controller.handler.postDelayed(() -> AodClockController.onDisplayStateChanged(controller, detectTime), 400);
        }
    }
}
