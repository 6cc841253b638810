package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedHelpers;

import pelbedex.gnanesh.auraofgnanesh.xposed.modules.ListAnimations.MainHook;

/**
 * List animation hooks, chosen by mode. 0 (after ListView.setAdapter) hooks the adapter's getView, whose
 * views ModuleHook 0 animates; 1 and 2 (after onChildAttachedToWindow) animate the attached child; 3 to 6
 * (after onAttachedToWindow) animate the attached view.
 */
public final class ListAnimationHook extends XC_MethodHook {
    public final MainHook owner;
    public final int mode;

    public ListAnimationHook(MainHook owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void afterHookedMethod(MethodHookParam param) throws Throwable {
        switch (mode) {
            case 0:
                ListAdapter adapter = (ListAdapter) param.args[0];
                if (adapter != null) {
                    XposedHelpers.findAndHookMethod(adapter.getClass(), "getView", int.class, View.class, ViewGroup.class, new ModuleHook(0, this));
                }
                break;
            case 1:
            case 2:
                MainHook.animateView(owner, (View) param.args[0]);
                break;
            case 3:
            case 4:
            case 5:
            case 6:
                MainHook.animateView(owner, (View) param.thisObject);
                break;
        }
    }
}
