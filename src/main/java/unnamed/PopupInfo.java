package unnamed;

import androidx.appcompat.view.menu.MenuBuilder;

/** One open popup of a CascadingPopup and the menu it shows. */
public final class PopupInfo {
    public MenuBuilder menu;
}
