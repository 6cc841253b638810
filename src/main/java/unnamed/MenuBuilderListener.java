package unnamed;

import androidx.appcompat.view.menu.MenuBuilder;

/** Told of a menu's item selections and mode changes: appcompat's MenuBuilder.Callback. */
public interface MenuBuilderListener extends MenuBuilder.Callback {
}
