package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

public final class DialogMenuListener
   implements DialogInterface.OnKeyListener,
              DialogInterface.OnClickListener,
              DialogInterface.OnDismissListener,
              MenuCallback {
   public ListMenuPresenter menuPresenter;
   public LoadingDialog dialog;
   public MenuAdapterHolder adapterHolder;

   public final void dismissDialog(MenuBuilder menu, boolean allowRecurse) {
      if (!allowRecurse) {
         if (menu != this.menuPresenter) {
            return;
         }
      }

      if (this.dialog != null) {
         this.dialog.dismiss();
      }

   }

   public final void onClick(DialogInterface dialog, int which) {
      MenuBuilder menu = this.menuPresenter;
      MenuAdapterHolder adapter = this.adapterHolder;

      if (adapter.listAdapter == null) {
         adapter.listAdapter = new MenuItemAdapter(adapter);
      }

      MenuItemImpl item = (MenuItemImpl)adapter.listAdapter.getItem(which);
      menu.performItemAction(item, null, 0);
   }

   public final void onDismiss(DialogInterface dialog) {
      this.adapterHolder.onCloseMenu(this.menuPresenter, true);
   }

   public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
      MenuBuilder menu = this.menuPresenter;

      boolean handled = false;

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
                  menu.closeMenu(true);
                  dialog.dismiss();
                  handled = true;
               }
            }
         }
      }

      if(!handled) {
         return menu.performShortcut(keyCode, event, 0);
      }

      return true;
   }

   public final boolean onOpenSubMenu(MenuBuilder subMenu) {
      return false;
   }
}
