package unnamed;

import android.content.Context;

import de.robv.android.xposed.XC_MethodHook;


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
         case 1:
            Context context = (Context)param.args[0];
            if (context != null && "com.android.systemui".equals(context.getPackageName())) {
               pelbedex.gnanesh.auraofgnanesh.xposed.modules.SurfaceAnimations.MainHook.initHooks((pelbedex.gnanesh.auraofgnanesh.xposed.modules.SurfaceAnimations.MainHook)this.hookArg, context, context.getClassLoader());
            }
            break;
         default:
            super.afterHookedMethod(param);
      }

   }
}
