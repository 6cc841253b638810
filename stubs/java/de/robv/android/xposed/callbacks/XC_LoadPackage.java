// Stand-in for the Xposed framework's API (host framework, not served by any registry): only the members
// this module calls.
package de.robv.android.xposed.callbacks;

public abstract class XC_LoadPackage {
    public static class LoadPackageParam {
        public String packageName;
        public ClassLoader classLoader;
    }
}
