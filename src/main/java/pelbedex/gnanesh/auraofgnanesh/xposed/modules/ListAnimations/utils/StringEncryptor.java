/*
 * Declares native string encrypt and decrypt routines, and loads the native library whose name is
 * passed through decrypt.
 */
package pelbedex.gnanesh.auraofgnanesh.xposed.modules.ListAnimations.utils;

public abstract class StringEncryptor {

    static {
        System.loadLibrary(decrypt("CwcSGgQdAT4="));
    }

    public static native String encrypt(String str);
    public static native String decrypt(String str);
}
