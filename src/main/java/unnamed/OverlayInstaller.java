/*
 * Runs root shell commands through su to switch the notification-style overlay and to install the
 * module that provides them. Every command goes through runRootCommandWithTimeout: a reader thread
 * collects stdout while the caller waits with a deadline. Any error or timeout becomes an empty
 * string. applyOverlayStyle maps a style id to one overlay package, disables the whole range,
 * enables the one, and then checks the overlay list. installMagiskModule copies a zip from assets
 * to the cache and hands it to the magisk command. The activity and prefs fields must be set
 * before either instance method is called, since both use them.
 */
package unnamed;

import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

import pelbedex.gnanesh.auraofgnanesh.xposed.modules.NotificationStyles.NotificationStylesActivity;

/**
 * Manages installing and applying notification style overlays via root.
 */
public final class OverlayInstaller {

    /**
     * This is the default wait for a single command, used by every call without an explicit
     * timeout.
     */
    private static final long COMMAND_TIMEOUT_SECONDS = 5L;
    /** A module install unpacks the zip and runs its setup scripts, so it gets longer. */
    private static final long INSTALL_TIMEOUT_SECONDS = 120L;
    /**
     * The overlay packages are numbered NFN1 to NFN43, and the disable loop walks that whole
     * range.
     */
    private static final int TOTAL_STYLES = 43;

    public NotificationStylesActivity activity;
    public SharedPreferences prefs;


    /**
     * Executes a shell command as root via su, waiting up to COMMAND_TIMEOUT_SECONDS, or the given
     * timeout below. Returns stdout as a string, empty string if the command fails or times out.
     */
    public static String runRootCommandWithTimeout(String command) {
        return runRootCommandWithTimeout(command, COMMAND_TIMEOUT_SECONDS);
    }

    /**
     * stdout is read on its own thread so that a command with lots of output cannot block the
     * waiting caller. stderr is not read. A result of "" means failure, a timeout, or a command
     * that printed nothing; callers cannot tell these apart.
     */
    public static String runRootCommandWithTimeout(String command, long timeoutSeconds) {
        Process process = null;
        try {
            // The command is passed to su as one string after -c, so pipes and redirects in it are
            // handled by the shell.
            process = Runtime.getRuntime().exec(new String[]{"su", "-c", command});

            final StringBuilder output = new StringBuilder();
            final Process running = process;

            // Read stdout in a separate thread so we can enforce a timeout
            Thread reader = new Thread(new Runnable() {
                @Override
                public void run() {
                    readProcessOutput(running, output);
                }
            });
            reader.start();

            // Wait for the process with a timeout
            boolean finished = process.waitFor(timeoutSeconds, TimeUnit.SECONDS);
            // On timeout, the process is killed and "" is returned even if some lines were already
            // read.
            if (!finished) {
                process.destroyForcibly();
                TimeUnit timeUnit = TimeUnit.SECONDS;
                return "";
            }

            // Wait max 500ms more for the reader thread to finish
            reader.join(500);

            return output.toString();
        } catch (Exception e) {
            // The process is null here if exec itself failed, so there is nothing to kill.
            if (process != null) {
                process.destroyForcibly();
            }
            return "";
        }
    }

    /**
     * Helper to read all lines from a process's stdout into a StringBuilder.
     */
    private static void readProcessOutput(Process p, StringBuilder out) {
        try {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    out.append(line).append("\n");
                }
            }
        } catch (Exception e) {
            // ignore: whatever was read stays in the builder
        }
    }
    /**
     * Enable the overlay for the given style, disabling all others.
     * Returns true if the overlay was enabled successfully.
     */
    public final boolean applyOverlayStyle(String styleId) {
        String overlayName;
        // Any id not listed, including an empty or misspelled one, falls back to NFN1. For
        // example, "aurora" gives com.example.aura.overlay.NFN34.
        switch (styleId) {
            case "dumbbell":
                overlayName = "NFN16";
                break;
            case "cyberponk_v2":
                overlayName = "NFN13";
                break;
            case "golden_hour":
                overlayName = "NFN28";
                break;
            case "side_stack":
                overlayName = "NFN7";
                break;
            case "aurora":
                overlayName = "NFN34";
                break;
            case "sunset_ember":
                overlayName = "NFN24";
                break;
            case "layers":
                overlayName = "NFN2";
                break;
            case "outline":
                overlayName = "NFN8";
                break;
            case "lighty":
                overlayName = "NFN10";
                break;
            case "leafy_outline":
                overlayName = "NFN9";
                break;
            case "forest_mist":
                overlayName = "NFN27";
                break;
            case "pitch_black":
                overlayName = "NFN18";
                break;
            case "neon_green":
                overlayName = "NFN22";
                break;
            case "royal_velvet":
                overlayName = "NFN37";
                break;
            case "lava_flow":
                overlayName = "NFN31";
                break;
            case "arctic_blue":
                overlayName = "NFN43";
                break;
            case "cherry_blossom":
                overlayName = "NFN29";
                break;
            case "tropical_lagoon":
                overlayName = "NFN41";
                break;
            case "ios":
                overlayName = "NFN20";
                break;
            case "neon":
                overlayName = "NFN21";
                break;
            case "faded":
                overlayName = "NFN15";
                break;
            case "stack":
                overlayName = "NFN6";
                break;
            case "cyan_border":
                overlayName = "NFN23";
                break;
            case "thin_outline":
                overlayName = "NFN3";
                break;
            case "bottom_outline":
                overlayName = "NFN4";
                break;
            case "neumorph_outline":
                overlayName = "NFN11";
                break;
            case "semi_transparent":
                overlayName = "NFN17";
                break;
            case "purple_haze":
                overlayName = "NFN26";
                break;
            case "purple_rain":
                overlayName = "NFN42";
                break;
            case "neumorph":
                overlayName = "NFN5";
                break;
            case "deep_sapphire":
                overlayName = "NFN35";
                break;
            case "neon_paradise":
                overlayName = "NFN36";
                break;
            case "midnight_galaxy":
                overlayName = "NFN33";
                break;
            case "iceberg":
                overlayName = "NFN32";
                break;
            case "electric_blue":
                overlayName = "NFN30";
                break;
            case "cyberponk":
                overlayName = "NFN12";
                break;
            case "cyberpunk":
                overlayName = "NFN39";
                break;
            case "electric_indigo":
                overlayName = "NFN40";
                break;
            case "ocean_breeze":
                overlayName = "NFN38";
                break;
            case "ocean_depths":
                overlayName = "NFN25";
                break;
            case "thread_line":
                overlayName = "NFN14";
                break;
            case "duoline":
                overlayName = "NFN19";
                break;
            default:
                overlayName = "NFN1";
                break;
        }
        String targetPackage = "com.example.aura.overlay." + overlayName;

        try {
            // Disable all overlays first
            for (int i = 1; i <= TOTAL_STYLES; i++) {
                String allPackage = "com.example.aura.overlay.NFN" + i;
                runRootCommandWithTimeout("cmd overlay disable --user current " + allPackage + " 2>/dev/null");
            }

            // Enable the target overlay
            runRootCommandWithTimeout("cmd overlay enable --user current " + targetPackage);

            // Verify it's actually enabled
            String verify = runRootCommandWithTimeout(
                    "cmd overlay list | grep '\\[x\\] " + targetPackage + "'"
            );

            boolean success = verify.contains("[x]");
            if (success) {
                // The chosen style is stored only after it is confirmed enabled. A failed attempt
                // leaves the previous value in place.
                prefs.edit().putString("current_style", styleId).apply();
            }

            return success;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Install the Magisk module.
     * Copies the ZIP from APK assets to cache and runs magisk --install-module.
     */
    public final boolean installMagiskModule() {
        try {
            // The zip is written over any earlier copy at the same path in the app's cache
            // directory.
            String cachePath = activity.getCacheDir() + "/aura_notification_styles_signed.zip";

            // Copy ZIP from assets to cache
            try (InputStream is = activity.getAssets().open("magisk/aura_notification_styles_signed.zip");
                 FileOutputStream fos = new FileOutputStream(cachePath)) {
                byte[] buffer = new byte[8192];
                int len;
                // read returns -1 at end of stream. The loop stops on any value not above zero.
                while ((len = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, len);
                }
            }

            // Install via Magisk
            String result = runRootCommandWithTimeout("magisk --install-module " + cachePath, INSTALL_TIMEOUT_SECONDS);

            // Success is detected only by "Done" or "success" appearing in stdout. Both flags are
            // written together, marking that a reboot is still needed.
            if (result.contains("Done") || result.contains("success")) {
                prefs.edit()
                        .putBoolean("module_installed", true)
                        .putBoolean("pending_reboot", true)
                        .apply();
                return true;
            }
            // Unrecognized output, a timeout or an empty result all end here, and no preferences
            // are changed.
            return false;
        } catch (Exception e) {
            return false;
        }
    }
}
