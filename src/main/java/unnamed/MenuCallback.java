package unnamed;

import androidx.appcompat.view.menu.MenuBuilder;

/** Told when a menu closes or opens a sub-menu. */
public interface MenuCallback {
    void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing);

    boolean onOpenSubMenu(MenuBuilder subMenu);
}
