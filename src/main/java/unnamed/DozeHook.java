package unnamed;

import de.robv.android.xposed.XC_MethodHook;

/**
 * After SystemUI's DozeService starts dozing (0) or dreaming (1), the display is checked again
 * 400 ms later, the time it must have been off or dozing for the clock to become eligible.
 */
public final class DozeHook extends XC_MethodHook {
    public final AodClockController controller;
    public final int mode;

    public DozeHook(AodClockController controller, int mode) {
        this.controller = controller;
        this.mode = mode;
    }

    @Override
    protected void afterHookedMethod(MethodHookParam param) throws Throwable {
        switch (mode) {
            case 0:
            case 1:
                long detectTime = System.currentTimeMillis();
                controller.handler.postDelayed(() -> AodClockController.onDisplayStateChanged(controller, detectTime), 400);
                break;
        }
    }
}
