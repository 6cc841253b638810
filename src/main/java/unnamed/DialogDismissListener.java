/*
 * Routes one dismiss listener type to one of several activity callbacks, picked by the index given
 * at construction. The stored activity must match the type that index expects, because it is cast
 * before the call.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import pelbedex.gnanesh.auraofgnanesh.xposed.BootAnimActivity;
import pelbedex.gnanesh.auraofgnanesh.xposed.ScreenOffAnimationActivity;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
	public final Activity activity;
	public final int index;

	public DialogDismissListener(Activity activity, int index) {
		this.index = index;
		this.activity = activity;
	}


   @Override
   public final void onDismiss(DialogInterface dialog) {
       switch (index) {
           case 0 -> BootAnimActivity.onInternetDialogDismissed((BootAnimActivity) this.activity, dialog);
           case 1 -> BootAnimActivity.onNoInternetDismissed((BootAnimActivity) this.activity, dialog);
           // Any index other than 0 or 1 lands here, so the activity must then be a
           // ScreenOffAnimationActivity or the cast throws ClassCastException.
           default -> ScreenOffAnimationActivity.onWarningDismissed((ScreenOffAnimationActivity) this.activity, dialog);
       }
   }
}
