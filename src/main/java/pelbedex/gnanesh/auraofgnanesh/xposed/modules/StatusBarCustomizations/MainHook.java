package pelbedex.gnanesh.auraofgnanesh.xposed.modules.StatusBarCustomizations;

import android.os.Environment;

import de.robv.android.xposed.IXposedHookLoadPackage;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import unnamed.BatteryBarHooks;
import unnamed.Assertions;
import unnamed.PackageHookTask;
import unnamed.SettingsStore;
import unnamed.SystemUiHooks;

/**
 * Module: StatusBarCustomizations
 *
 * Loads the status bar settings file and installs the SystemUI hooks
 * from a background thread after a delay of 1000ms.
 */
public class MainHook implements IXposedHookLoadPackage {

    @Override
    public final void handleLoadPackage(XC_LoadPackage.LoadPackageParam lpparam) {
        // Only target SystemUI
        if (!"com.android.systemui".equals(lpparam.packageName)) return;

        Properties properties = SettingsStore.properties;

        // Load external configuration file
        try {
            File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            SettingsStore.settingsFile = new File(downloadDir, "StatusBarSettings.properties");
            if (SettingsStore.settingsFile.exists() && SettingsStore.settingsFile.canRead()) {
                FileInputStream stream = new FileInputStream(SettingsStore.settingsFile);
                properties.load(stream);
                stream.close();
                SettingsStore.settingsLoaded = true;
                properties.getProperty("enable_battery_bar", "true");
            } else {
                SettingsStore.settingsLoaded = false;
            }
            SettingsStore.applySettings();
        } catch (Exception e) {
        }

        // Install the hooks on a background thread
        new Thread(new PackageHookTask(lpparam, 3), "StatusBarCustomizations-Thread").start();
    }

    /**
     * Called by PackageHookTask to run hooks in delayed thread.
     */
    public static void runDelayedHooks(XC_LoadPackage.LoadPackageParam lpparam) {
        hookSystemUiAfterDelay(lpparam);
    }

    /**
     * Hooks SystemUI classes after a delay.
     * Called from PackageHookTask through runDelayedHooks.
     */
    private static void hookSystemUiAfterDelay(XC_LoadPackage.LoadPackageParam lpparam) {
        try {
            Thread.sleep(1000);

            // Call each module hook separately
            SystemUiHooks.hook(lpparam);
            if (lpparam != null && "com.android.systemui".equals(lpparam.packageName)) {
                try {
                    BatteryBarHooks.hookSystemUi(lpparam);
                } catch (Exception e) {
                }
            }
            Assertions.hook(lpparam);

        } catch (Throwable t) {
        }
    }
}
