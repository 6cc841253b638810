package unnamed;

import android.view.View;

/** Click listener for several owners, chosen by mode; mode 1 toggles a dropdown menu. */
public final class DropdownClickListener implements View.OnClickListener {
    public final int mode;
    public final Object owner;

    public DropdownClickListener(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 1:
                ExposedDropdownMenuProvider.onDropdownClick((ExposedDropdownMenuProvider) owner, view);
                break;
        }
    }
}
