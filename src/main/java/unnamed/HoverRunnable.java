/*
 * Runs a pending hover change: it closes the given next popup's menu before acting on the hovered
 * item, so the old submenu is shut before a new one opens.
 */
package unnamed;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

/** Closes the popup after the hovered menu and opens the hovered item's submenu. */
public final class HoverRunnable implements Runnable {
    public final CompatWrapper owner;
    public final PopupInfo nextPopup;
    public final MenuItem item;
    public final MenuBuilder menu;

    public HoverRunnable(CompatWrapper owner, PopupInfo nextPopup, MenuItem item, MenuBuilder menu) {
        this.owner = owner;
        this.nextPopup = nextPopup;
        this.item = item;
        this.menu = menu;
    }

    @Override
    public void run() {
        if (nextPopup != null) {
            // Passing false closes only this menu, not the whole chain of open menus.
            nextPopup.menu.close(false);
        }
        // Disabled items and items without a submenu only get the other popup closed.
        if (item.isEnabled() && item.hasSubMenu()) {
            menu.performItemAction(item, 0);
        }
    }
}
