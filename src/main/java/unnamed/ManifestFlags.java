package unnamed;

import android.content.pm.PackageManager;

/** Flags for reading manifest components, including disabled ones. */
public final class ManifestFlags {
    public static int getFlags() {
        return PackageManager.MATCH_DISABLED_COMPONENTS;
    }
}
