/*
 * Clears and restarts this module's hook targets through root shell commands.
 * refreshModuleCacheAndRestart first reads the scoped package list from the module configuration
 * database under /data/adb/lspd. It then force-stops those packages, resets the owner and mode of
 * the module's shared prefs file, and finally kills and relaunches this app. Every command goes
 * through runShellCommand, which runs it with su -c under a five-second limit and returns null on
 * timeout or error. Most failures are caught and dropped, so a missing database or a denied
 * command still lets the restart go ahead.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;

import pelbedex.gnanesh.auraofgnanesh.xposed.ListAnimSettingsActivity;

public abstract class ModuleRestarter {

    /**
     * Blocks its calling thread for at least two seconds (50 ms per command plus the sleep in
     * restartApp), so a call on the main thread freezes the UI for that time.
     */
    public static void refreshModuleCacheAndRestart(ListAnimSettingsActivity activity) {
        // Toasts are posted through a main-looper handler because this method may run on a worker
        // thread, and Toast needs a looper thread.
        Handler handler = new Handler(Looper.getMainLooper());

        try {

            ArrayList<String> packagesToRestart = getScopedPackages();
            // Targets are stopped before the prefs file is fixed and the app restarts. If the
            // scope query finds nothing, the list is empty and forceStopPackages returns at once.
            forceStopPackages(packagesToRestart);
            // Fix the permissions of the prefs file
            try {
                String prefsFile = "/data/data/pelbedex.gnanesh.auraofgnanesh/shared_prefs/listanim_prefs.xml";
                // chmod 644 makes the file readable by other processes, chown hands it to system,
                // and sync flushes the change to storage before the restart.
                String[] commands = {
                        "chmod 644 " + prefsFile,
                        "chown system:system " + prefsFile,
                        "sync"
                };

                for (String cmd : commands) {
                    runShellCommand(cmd);
                    // A 50 ms pause separates each command; an interrupt here is caught by the
                    // inner catch, and the remaining commands are skipped.
                    Thread.sleep(50);
                }

            } catch (Exception e) {

            }

            // Restart the app
            restartApp(activity);


        } catch (Exception e) {
            // getMessage may be null, in which case the toast reads "❌ Error: null".
            String finalMessage = "❌ Error: " + e.getMessage();
            handler.post(() -> {
                showToastOnMainThread(activity, finalMessage);
            });
        }
    }
    public static void showToastOnMainThread(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
    /**
     * Returns the command's standard output with lines joined by newlines and outer whitespace
     * trimmed. A command with no output yields an empty string, while a timeout, interruption or
     * exception yields null.
     */
    public static String runShellCommand(String command) {
        Process process = null;
        BufferedReader reader = null;
        BufferedReader errorReader = null;

        try {

            // Running through su -c gives the command root and a shell, so operators such as &&, [
            // ] and quoting in the callers' strings take effect.
            process = Runtime.getRuntime().exec(new String[]{"su", "-c", command});

            // Wait for the command with a timeout
            ProcessWaiter waiter = new ProcessWaiter(process);
            waiter.start();

            try {
                // The join returns after at most 5000 ms. A still-null result means the process
                // has not finished, so it is destroyed and null returned.
                waiter.join(5000); // 5 second timeout
                if (waiter.result == null) {
                    process.destroy();
                    return null;
                }
            } catch (InterruptedException e) {
                waiter.interrupt();
                // The interrupt flag is set again so callers up the stack can still see the
                // interruption.
                Thread.currentThread().interrupt();
                process.destroy();
                return null;
            }

            // Read output
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));

            StringBuilder output = new StringBuilder();
            String line;
            // Trimming at the end drops the final newline, so output "yes\n" compares equal to
            // "yes" in getScopedPackages.
            while ((line = reader.readLine()) != null) {
                output.append(line).append("\n");
            }

            StringBuilder error = new StringBuilder();
            while ((line = errorReader.readLine()) != null) {
                error.append(line).append("\n");
            }

            return output.toString().trim();

        } catch (Exception e) {

            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    // Ignore
                }
            }
            if (errorReader != null) {
                try {
                    errorReader.close();
                } catch (Exception e) {
                    // Ignore
                }
            }
            if (process != null) {
                // The finally block destroys the process on every path, including the early
                // returns above.
                process.destroy();
            }
        }
    }
    /**
     * Returns an empty list when the database file is absent, the query prints nothing, or any
     * exception is thrown.
     */
    public static ArrayList<String> getScopedPackages() {
        ArrayList<String> packages = new ArrayList<>();
        try {
            File configDb = new File("/data/adb/lspd/config/modules_config.db");
            // The file test prints "yes" only when the file exists. A null result from a timeout
            // or error fails the equals check, so no query runs.
            if ("yes".equals(runShellCommand("[ -f " + configDb + " ] && echo yes"))) {
                String query = "SELECT DISTINCT pkg_name FROM scope WHERE module_id = 'pelbedex.gnanesh.auraofgnanesh'";
                String cmd = "sqlite3 /data/adb/lspd/config/modules_config.db \"" +
                        query.replace("'", "'\"'\"'") + "\"";
                String result = runShellCommand(cmd);
                if (result != null && !result.isEmpty()) {
                    // Output is one package name per line; blank lines and this module's own
                    // package are skipped, so this app is not stopped here and is restarted later
                    // by restartApp.
                    for (String line : result.split("\n")) {
                        line = line.trim();
                        if (!line.isEmpty() && !line.equals("pelbedex.gnanesh.auraofgnanesh")) {
                            packages.add(line);
                        }
                    }

                }
            }
        } catch (Exception e) {

        }
        return packages;
    }
    /**
     * Shows a toast, waits two seconds so it can appear, then has a root shell kill this process
     * and start MainActivity a second later with its task cleared.
     */
    public static void restartApp(Context context) {
        try {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(() -> showToastOnMainThread(context,"🔄 Restarting app in 2 seconds..."));

            Thread.sleep(2000);

            String packageName = "pelbedex.gnanesh.auraofgnanesh";
            String mainActivity = "pelbedex.gnanesh.auraofgnanesh.xposed.MainActivity";

            String commands = String.format(
                    "kill -9 %d && sleep 1 && am start -n %s/%s --activity-clear-task",
                    android.os.Process.myPid(),
                    packageName,
                    mainActivity
            );

            // The shell's kill -9 ends this process while the command runs, so the lines below run
            // only if this process is still alive after the call.
            runShellCommand(commands);

            // Kill current process forcefully
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);

        } catch (Exception e) {

            // On any exception, such as an interrupted sleep, the process is still killed, but no
            // relaunch is issued.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
    public static void forceStopPackages(ArrayList<String> packages) {
        if (packages.isEmpty()) {

            return;
        }

        // Names are compared whole against this list, so the listed system packages are left
        // running even when they are in scope.
        String[] criticalPackages = {
                "com.android.systemui",
                "android",
                "com.google.android.gms",
                "com.android.phone",
                "com.android.launcher3",
                "com.android.settings"
        };

        for (String pkg : packages) {

            try {
                boolean isCritical = false;
                for (String crit : criticalPackages) {
                    // Exact match, so a name that only contains one, such as com.android.chrome,
                    // is still stopped.
                    if (pkg.equals(crit)) {
                        isCritical = true;
                        break;
                    }
                }
                // Critical packages are never force-stopped
                if (isCritical) {
                    continue;
                }

                // Output is ignored. An exception for one package, such as an interrupted sleep,
                // is caught inside the loop, so the rest of the list is still processed.
                runShellCommand("am force-stop " + pkg);

                Thread.sleep(50);

            } catch (Exception e) {
            }
        }
    }

}
