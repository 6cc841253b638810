package unnamed;

import android.view.MotionEvent;
import android.view.View;

/** Touch listener for several owners, chosen by mode; mode 0 toggles a dropdown menu on touch up. */
public final class DropdownTouchListener implements View.OnTouchListener {
    public final int mode;
    public final Object owner;

    public DropdownTouchListener(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (mode) {
            case 0:
                return ExposedDropdownMenuProvider.onDropdownTouch((ExposedDropdownMenuProvider) owner, view, event);
            default:
                return false;
        }
    }
}
