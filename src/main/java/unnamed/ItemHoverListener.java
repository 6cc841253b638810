package unnamed;

import androidx.appcompat.widget.MenuItemHoverListener;

/** Told when the pointer enters or leaves a menu item: appcompat's MenuItemHoverListener. */
public interface ItemHoverListener extends MenuItemHoverListener {
}
