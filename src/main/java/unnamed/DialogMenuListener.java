/*
 * Ties a MenuBuilder to the dialog that shows it, with a ListMenuPresenter supplying the list:
 * clicks run the chosen item, dismissal reports the menu closed to the presenter, and closing the
 * menu dismisses the dialog. The menu, dialog and presenter fields must be set before the dialog
 * delivers events, since the callbacks dereference them without checks.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import androidx.appcompat.view.menu.ListMenuPresenter;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;

public final class DialogMenuListener
   implements DialogInterface.OnKeyListener,
              DialogInterface.OnClickListener,
              DialogInterface.OnDismissListener,
              MenuCallback {
   public MenuBuilder menu;
   public LoadingDialog dialog;
   public ListMenuPresenter presenter;

   /**
    * Dismisses only when every menu is closing or the closed menu is this one, so closing an
    * unrelated submenu leaves the dialog up.
    */
   public final void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
      if (!allMenusAreClosing) {
         if (menu != this.menu) {
            return;
         }
      }

      if (this.dialog != null) {
         this.dialog.dismiss();
      }

   }

   public final void onClick(DialogInterface dialog, int which) {
      // The clicked list position indexes the presenter's adapter, whose items are menu items.
      MenuItemImpl item = (MenuItemImpl)this.presenter.getAdapter().getItem(which);
      this.menu.performItemAction(item, null, 0);
   }

   public final void onDismiss(DialogInterface dialog) {
      this.presenter.onCloseMenu(this.menu, true);
   }

   public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
      boolean handled = false;

      // MENU and BACK close the dialog only as a press-release pair: the first down is tracked on
      // the decor view, and an uncancelled up that matches that tracking closes the menu and
      // dismisses the dialog.
      if(keyCode != KeyEvent.KEYCODE_MENU && keyCode != KeyEvent.KEYCODE_BACK) {
         // keyCode not handled here
      } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
         Window window = this.dialog.getWindow();
         if (window != null) {
            View decor = window.getDecorView();
            if (decor != null) {
               KeyEvent.DispatcherState state = decor.getKeyDispatcherState();
               if (state != null) {
                  state.startTracking(event, this);
                  handled = true;
               }
            }
         }
      } else if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
         Window window = this.dialog.getWindow();
         if (window != null) {
            View decor = window.getDecorView();
            if (decor != null) {
               KeyEvent.DispatcherState state = decor.getKeyDispatcherState();
               if (state != null && state.isTracking(event)) {
                  menu.close(true);
                  dialog.dismiss();
                  handled = true;
               }
            }
         }
      }

      // Other keys, repeats and untracked events go to the menu as a possible shortcut.
      if(!handled) {
         return menu.performShortcut(keyCode, event, 0);
      }

      return true;
   }

   public final boolean onOpenSubMenu(MenuBuilder subMenu) {
      return false;
   }
}
