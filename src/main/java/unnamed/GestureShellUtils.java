package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import pelbedex.gnanesh.auraofgnanesh.xposed.GestureSettingsActivity;

// Shell/root helpers for the gesture settings activity
public abstract class GestureShellUtils {

    /**
     * Sets the kill flag, kills SystemUI through su, force-stops and relaunches the app, then ends
     * its own process. It blocks on waitFor and sleeps, and posts its toasts through a main-looper
     * Handler so they show whichever thread calls it. Any exception ends the sequence at the step it
     * reached, with a toast of the error.
     */
    public static void refreshGestureCacheAndRestart(GestureSettingsActivity activity) {
        try {
            // Flag that SystemUI should be killed on launch
            activity.getSharedPreferences("gesture_flags", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean("kill_systemui_on_launch", true)
                    .apply();

            // Step 1: Show toast
            new Handler(Looper.getMainLooper()).post(new MessagePoster(
                    1, activity, "🔄 Step 1: Killing SystemUI..."));

            // Step 2: Kill SystemUI with absolute path
            Process process = Runtime.getRuntime().exec("su");
            // Commands go to su's stdin one line at a time, so each needs its trailing newline.
            java.io.DataOutputStream os = new java.io.DataOutputStream(process.getOutputStream());
            os.writeBytes("/system/bin/killall com.android.systemui\n");
            // "exit" ends the root shell. Without it waitFor below would wait for a shell that
            // never finishes.
            os.writeBytes("exit\n");
            os.flush();
            os.close();
            process.waitFor();

            // Step 3: Force-stop the app, relaunch MainActivity,
            //         then launch GestureSettingsActivity
            new Handler(Looper.getMainLooper()).post(new MessagePoster(
                    1, activity, "⚡ Step 2: Restarting app..."));

            // The && chain stops at the first failing command. The sleeps give the force-stop and
            // the first launch time to settle before the next start. The whole chain sits inside
            // runRootCommand's 10-second limit, and the sleeps alone use 3 seconds of it.
            runRootCommand(
                "am force-stop pelbedex.gnanesh.auraofgnanesh"
                + " && sleep 1"
                + " && am start -n pelbedex.gnanesh.auraofgnanesh/pelbedex.gnanesh.auraofgnanesh.xposed.MainActivity --activity-clear-task"
                + " && sleep 2"
                + " && am start -n pelbedex.gnanesh.auraofgnanesh/pelbedex.gnanesh.auraofgnanesh.xposed.GestureSettingsActivity"
            );

            // Kill current process after 1 second
            Thread.sleep(1000);
            // The one-second sleep before this gives the relaunch a head start before the current
            // process ends itself.
            android.os.Process.killProcess(android.os.Process.myPid());

        } catch (Exception e) {
            new Handler(Looper.getMainLooper()).post(new MessagePoster(
                    1, activity, "Restart failed: " + e.getMessage()));
        }
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs a single root shell command with a 10-second timeout.
     * Returns stdout as a string, or null on timeout/failure.
     */
    public static String runRootCommand(String command) {
        java.io.BufferedReader br = null;
        java.io.BufferedReader er = null;
        Process process = null;
        try {
            // Passing the command as a single argument to su -c lets the root shell parse the
            // spaces and && itself.
            process = Runtime.getRuntime().exec(new String[]{"su", "-c", command});
            
            ProcessWaiter readerThread = new ProcessWaiter(process);
            readerThread.start();
            
            // Wait up to 10 seconds for the command to return
            try {
                // join returns after 10 seconds even if the reader is still running. A null result
                // at that point counts as a timeout: the process is destroyed and null is
                // returned.
                readerThread.join(10000);
                if (readerThread.result != null) {
                    br = new java.io.BufferedReader(new java.io.InputStreamReader(process.getInputStream()));
                    er = new java.io.BufferedReader(new java.io.InputStreamReader(process.getErrorStream()));
                    
                    StringBuilder sb = new StringBuilder();
                    String line;
                    // All of stdout is read before stderr. Empty output yields "", and trim drops
                    // the final newline.
                    while ((line = br.readLine()) != null) {
                        sb.append(line).append("\n");
                    }
                    
                    StringBuilder errSb = new StringBuilder();
                    while ((line = er.readLine()) != null) {
                        errSb.append(line).append("\n");
                    }
                    
                    return sb.toString().trim();
                } else {
                    process.destroy();
                    return null;
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the caller can still see the interruption.
                readerThread.interrupt();
                Thread.currentThread().interrupt();
                process.destroy();
                return null;
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (br != null) {
                try { br.close(); } catch (Exception ignored) {}
            }
            if (er != null) {
                try { er.close(); } catch (Exception ignored) {}
            }
            // Runs on every path, including success, so no su process outlives this call.
            if (process != null) {
                process.destroy();
            }
        }
    }
}
