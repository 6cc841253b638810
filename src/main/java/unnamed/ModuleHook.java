package unnamed;

import android.view.View;

import de.robv.android.xposed.XC_MethodHook;

import pelbedex.gnanesh.auraofgnanesh.xposed.modules.ListAnimations.MainHook;

public final class ModuleHook extends XC_MethodHook {
   public final int hookId;
   public final Object hookArg;

   public ModuleHook(int hookId, Object hookArg) {
      this.hookId = hookId;
      this.hookArg = hookArg;
   }

   @Override
   public void afterHookedMethod(MethodHookParam param) throws Throwable {
      switch(this.hookId) {
         case 0:
            View view = (View)param.getResult();
            if (view != null) {
               MainHook.animateView(((AnimationConfig)this.hookArg).paramName, view);
            }
            break;
         default:
            super.afterHookedMethod(param);
      }

   }
}
