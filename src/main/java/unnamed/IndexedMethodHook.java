package unnamed;

import de.robv.android.xposed.XC_MethodHook;

/**
 * Index 28, on SurfaceControl.Transaction#apply: once a transaction is applied, the leashes
 * ModuleHook recorded for it are forgotten.
 */
public final class IndexedMethodHook extends XC_MethodHook {
    public final int index;

    public IndexedMethodHook(int index) {
        this.index = index;
    }

    @Override
    public void afterHookedMethod(MethodHookParam param) throws Throwable {
        switch (index) {
            case 28:
                synchronized (SurfaceControlHooks.weakCache) {
                    SurfaceControlHooks.weakCache.remove(param.thisObject);
                }
                return;
        }
    }
}
