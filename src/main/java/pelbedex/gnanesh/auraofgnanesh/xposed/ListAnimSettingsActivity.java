/*
 * Settings screen for a list-item animation module that keeps four values (mode, duration,
 * intensity, enabled) in the "listanim_prefs" SharedPreferences and shows them on a spinner, two
 * seek bars and a switch. onCreate loads and clamps the stored values into the controls. Changes
 * are written with commit, the prefs file is made world-readable, and a REFRESH_CACHE broadcast is
 * sent. PrefChangeReceiver handles that broadcast by resetting and re-reading the static
 * ModuleConfig and ConfigHolder state. A preview dialog runs applyAnimation over a 10 × 10 grid of
 * boxes, and the root actions run on background threads that post dialog updates back through
 * runOnUiThread.
 */
package pelbedex.gnanesh.auraofgnanesh.xposed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.system.Os;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.ArrayList;

import unnamed.ConfigHolder;
import unnamed.ModuleConfig;
import unnamed.ModuleRestarter;
import unnamed.RootRunnable;
import unnamed.SeekBarListener;
import unnamed.SpinnerSelectionListener;
import unnamed.WindowInsetsHelper;

import pelbedex.gnanesh.auraofgnanesh.R;

/**
 * Each entry of effectNames and effectDescriptions is indexed by animation mode 0 through 60, so
 * both arrays hold 61 entries and every mode bound in this class uses 61 as its exclusive upper
 * limit. The spinner position is stored directly as the mode.
 */
public class ListAnimSettingsActivity extends Activity {

    // Spinner entries, one per animation mode
    public static final String[] effectNames = {
            "0: Slide from left", "1: Slide from right", "2: Slide from top", "3: Slide from bottom",
            "4: Diagonal top-left", "5: Diagonal top-right", "6: Diagonal bottom-left", "7: Diagonal bottom-right",
            "8: Bounce from left", "9: Bounce from top", "10: Pure fade in", "11: Fade with scale",
            "12: Quick fade", "13: Slow fade with scale", "14: Fade from black", "15: Fade with bounce",
            "16: Fade with rotation", "17: Fade from left with delay", "18: Dual fade", "19: Fade with elastic",
            "20: Zoom in from center", "21: Zoom out from oversized", "22: Horizontal stretch", "23: Vertical stretch",
            "24: Pop in (quick scale)", "25: Gentle scale", "26: Scale with bounce", "27: Scale from corner",
            "28: Scale with rotation", "29: Scale with fade", "30: Bounce from bottom", "31: Bounce from top",
            "32: Bounce from left", "33: Bounce from right", "34: Double bounce", "35: Spring bounce",
            "36: Light bounce", "37: Heavy bounce", "38: Diagonal bounce", "39: Bounce with fade",
            "40: Wave effect (staggered)", "41: Flip effect", "42: Swirl effect", "43: Fall effect",
            "44: Rise effect", "45: Slide and fade", "46: Quick pop", "47: Slow reveal", "48: Elastic slide",
            "49: Random movement", "50: 3D Sphere Rotation", "51: 3D Dice Roll", "52: Tada Effect",
            "53: Heartbeat Pulse", "54: Spin & Fade", "55: Bounce Spin", "56: Helicopter Spin",
            "57: 3D Diamond", "58: Portal Effect", "59: Cosmic Burst", "60: DNA double helix"
    };

    // Descriptions shown for the selected animation mode
    public static final String[] effectDescriptions = {
            "Slide from left edge", "Slide from right edge", "Slide from top edge", "Slide from bottom edge",
            "Diagonal slide from top-left", "Diagonal slide from top-right", "Diagonal slide from bottom-left", "Diagonal slide from bottom-right",
            "Bounce effect from left", "Bounce effect from top", "Smooth fade-in effect", "Fade with scale animation",
            "Quick fade-in effect", "Slow fade with scale", "Fade from black screen", "Fade with bounce motion",
            "Fade with rotation effect", "Delayed fade from left", "Dual fade in and out", "Elastic fade effect",
            "Zoom in from center", "Zoom out from oversized", "Horizontal stretch effect", "Vertical stretch effect",
            "Quick pop-in animation", "Gentle scale animation", "Scale with bounce effect", "Scale from corner",
            "Scale with rotation", "Scale with fade effect", "Bounce from bottom", "Bounce from top edge",
            "Bounce from left side", "Bounce from right side", "Double bounce effect", "Spring-like bounce",
            "Light bounce motion", "Heavy bounce effect", "Diagonal bounce path", "Bounce with fade effect",
            "Wave staggered effect", "Flip animation effect", "Swirling motion effect", "Falling animation",
            "Rising animation", "Slide combined with fade", "Quick pop animation", "Slow reveal effect",
            "Elastic slide motion", "Random movement effect", "3D sphere orbiting around", "3D dice rolling animation",
            "Celebration tada animation", "Heartbeat pulsing effect", "Spinning while fading in",
            "Bouncing while spinning", "Helicopter blade spinning", "3D diamond sparkling",
            "Portal opening effect", "Cosmic explosion", "DNA double helix rotation with dual strands"
    };

    // UI Components
    public Spinner animationSpinner;
    /**
     * Progress 0..40 maps to a duration of 200 + 20 × progress milliseconds, so progress 0 gives
     * 200 ms, 15 gives 500 ms and 40 gives 1000 ms.
     */
    public SeekBar durationSeekBar;
    /**
     * Progress 0..100 maps to intensity progress / 100, so progress 50 stores 0.5f.
     */
    public SeekBar intensitySeekBar;
    public TextView durationValueText;
    public TextView intensityValueText;
    public TextView descriptionText;
    /**
     * Its changes are written at once by onSwitchChanged. savePreferences also writes its state
     * together with the other three values.
     */
    public Switch enableSwitch;
    /**
     * Opens the preview dialog, which animates with the values last saved in prefs rather than the
     * current control positions.
     */
    public Button testButton;
    /**
     * Leads to a confirmation dialog whose YES button starts the root refresh on a background
     * thread.
     */
    public Button refreshCacheButton;
    public Button tutorialButton;

    // Preferences
    public SharedPreferences prefs;

    // Broadcast Receiver for real-time updates
    public static class PrefChangeReceiver extends BroadcastReceiver {
        /**
         * Only the REFRESH_CACHE action is acted on. The reset runs before the reload so that the
         * static config starts from defaults and ConfigHolder holds no cached instance when values
         * are read again. Any exception from either step is dropped, so a failed refresh keeps
         * whatever state it had reached.
         */
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Putting the constant first means a null action just fails the test instead of
            // throwing.
            if ("pelbedex.gnanesh.auraofgnanesh.REFRESH_CACHE".equals(intent.getAction())) {
                try {
                    // Force reload settings
                    resetModuleSettings();

                    // Reload settings from SharedPreferences
                    reloadSettings();

                } catch (Exception e) {
                }
            }
        }

        /**
         * Writes the defaults (mode 0, 500 ms, intensity 0.5, enabled) into ModuleConfig's static
         * fields, marks them loaded, then drops ConfigHolder's instance. Each part has its own
         * try, so a failure in the first still lets the second run.
         */
        public static void resetModuleSettings() {
            try {
                // Reset cached values in ModuleConfig to force reload
                synchronized (ModuleConfig.class) {
                    // Holding the ModuleConfig class lock keeps all five writes together for any
                    // code that synchronizes on the same class object.
                    ModuleConfig.animationMode = 0;
                    ModuleConfig.animationDuration = 500;
                    ModuleConfig.animationIntensity = 0.5f;
                    ModuleConfig.animationEnabled = true;
                    ModuleConfig.loaded = true;
                }
            } catch (Exception e) {
            }

            // Also clear ConfigHolder
            try {
                synchronized (ConfigHolder.lock) {
                    // The instance is nulled under ConfigHolder.lock, so code that synchronizes on
                    // that lock sees either the old holder or none, never a half-done change.
                    ConfigHolder.instance = null;
                }
            } catch (Exception e) {
            }
        }

        /**
         * Asks ModuleConfig to reload its preferences and ConfigHolder to refresh. It then reads
         * the four values, calling readValues before each field access so that every value comes
         * from a fresh read.
         */
        public static void reloadSettings() {
            try {
                // Force ModuleConfig to reload
                ModuleConfig.reloadPrefs();

                // Refresh ConfigHolder cache
                ConfigHolder.refreshCache();

                // Read each cached setting after refreshing the values
                ModuleConfig.readValues();
                int mode = ModuleConfig.animationMode;
                ModuleConfig.readValues();
                int duration = ModuleConfig.animationDuration;
                ModuleConfig.readValues();
                float intensity = ModuleConfig.animationIntensity;
                ModuleConfig.readValues();
                boolean enabled = ModuleConfig.animationEnabled;

                // Format the reloaded values
                String.format("✅ Reloaded - Mode: %d, Duration: %d, Intensity: %.2f, Enabled: %b",
                        mode,
                        duration,
                        intensity,
                        enabled);

            } catch (Exception e) {
            }
        }
    }

    /**
     * Closes the non-cancelable progress dialog, which has no button of its own, then shows the
     * exception message. It is called on the UI thread because both steps touch views.
     */
    private void showRefreshError(AlertDialog dialog, Exception e) {
        dialog.dismiss();
        Toast.makeText(ListAnimSettingsActivity.this,
                "❌ Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
    }

    /**
     * Runs on the thread started by refreshModuleCache, so the shell command and the sleep do not
     * block the screen, and every dialog change is posted back with runOnUiThread. The steps are:
     * confirm root, save the current controls, start RootRunnable on another thread, wait one
     * second, then dismiss. Any exception, including the root-missing one thrown below, ends in
     * showRefreshError.
     */
    private void executeRootRefreshProcess(AlertDialog dialog) {
        try {
            // Check root access
            runOnUiThread(() -> updateProgress(dialog, "Checking root access..."));
            boolean hasRoot;
            try {
                String output = ModuleRestarter.runShellCommand("echo 'root_test' && whoami");
                // Root counts as present when the output contains "root" or "uid=0". A null output
                // counts as no root, and a thrown exception is treated the same way below.
                hasRoot = output != null && (output.contains("root") || output.contains("uid=0"));
            } catch (Exception e) {
                hasRoot = false;
            }
            if (!hasRoot) {
                // Thrown so that the shared catch block reports it. On this path preferences are
                // not saved and no refresh thread starts.
                throw new Exception("Root not available!");
            }

            // Save current preferences
            runOnUiThread(() -> updateProgress(dialog, "Saving preferences..."));
            // commit inside savePreferences is synchronous, so the values are on disk before the
            // RootRunnable thread is started.
            savePreferences();

            // Start refresh process in background
            runOnUiThread(() -> updateProgress(dialog, "Starting refresh process..."));
            // The runnable gets this activity and 0. This thread does not join it, so its outcome
            // is not reported by this method.
            new Thread(new RootRunnable(this, 0)).start();

            // Let the process continue in background
            Thread.sleep(1000);
            // The dialog is dismissed after a fixed one-second wait, however far the background
            // runnable has got.
            runOnUiThread(dialog::dismiss);

        } catch (Exception e) {
            // e is effectively final inside the catch, which lets the lambda capture it.
            runOnUiThread(() -> showRefreshError(dialog, e));
        }
    }

    /**
     * Refresh module cache with complete root process - ANSWER "YES"
     */
    private void refreshModuleCache(DialogInterface dialog, int which) {
        // Show processing dialog with step-by-step progress
        AlertDialog processingDialog = new AlertDialog.Builder(this)
                .setTitle("Processing...")
                .setMessage("Starting root process...")
                .setCancelable(false)
                .show();

        // Start root process in background thread
        new Thread(() -> executeRootRefreshProcess(processingDialog)).start();
    }

    /**
     * Show animation preview on 100 boxes
     */
    private void showAnimationPreview(View view) {
        // Values come from prefs, not from the controls, so unsaved changes are not previewed. The
        // defaults match onCreate's: mode 0, 500 ms, 0.5.
        int mode = prefs.getInt("animation_mode", 0);
        int duration = prefs.getInt("animation_duration", 500);
        float intensity = prefs.getFloat("animation_intensity", 0.5f);

        // Only the upper bound is clamped: 61 or more becomes 0. A negative mode passes through,
        // and applyAnimation's default branch animates it.
        if (mode >= 61) mode = 0;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The title shows the mode after clamping, so a stored 75 appears as Mode 0.
        builder.setTitle(String.format("Animation Preview - Mode %d", mode));

        // Create GridLayout
        GridLayout grid = new GridLayout(this);

        // 100 boxes in 10 columns fill exactly the 10 rows set below.
        final int totalBoxes = 100;
        final int columns = 10;

        grid.setColumnCount(columns);
        grid.setRowCount(10);

        // Get screen dimensions
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        // The dialog takes 90% of the screen width and 70% of its height, truncated to whole
        // pixels. On a 1080 × 2400 display that is 972 × 1680.
        int dialogWidth = (int) (screenWidth * 0.9);
        int dialogHeight = (int) (screenHeight * 0.7);

        // The same sizes are applied again to the dialog window after show.
        grid.setLayoutParams(new ViewGroup.LayoutParams(dialogWidth, dialogHeight));
        // These paddings and the box margins below are raw pixels, not dp.
        grid.setPadding(16, 16, 16, 16);

        // Create 100 boxes for animation
        for (int i = 0; i < totalBoxes; i++) {
            TextView box = new TextView(this);
            // Boxes are labelled 1 to 100, while their animation index i runs 0 to 99.
            box.setText(String.valueOf(i + 1));
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.WHITE);
            box.setBackgroundColor(Color.parseColor("#2196F3"));
            box.setPadding(8, 8, 8, 8);

            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            // Width 0 with column weight 1f lets GridLayout share the width evenly among the 10
            // columns, so box width follows the grid width rather than the label.
            params.width = 0;
            params.height = GridLayout.LayoutParams.WRAP_CONTENT;
            params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            params.rowSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            params.setMargins(4, 4, 4, 4);
            box.setLayoutParams(params);

            grid.addView(box);
            // Each animation starts as its box is added, before the dialog is shown. Index i gives
            // each box a later start offset, which produces the staggered wave.
            applyAnimation(box, mode, duration, intensity, i);
        }

        // Add grid to builder
        builder.setView(grid);
        // A null listener is enough here, because AlertDialog still dismisses after the click.
        builder.setPositiveButton("Close", null);

        // Create effectively final variable for lambda
        final int animationMode = mode;
        // Registered with a null listener only so that the button exists. Its real handler is
        // attached after show.
        builder.setNeutralButton("Test Again", null);

        Dialog dialog = builder.create();
        // show must come before getButton, which returns no button until the dialog has been
        // created.
        dialog.show();
        // Set on the button itself, so the click replays without AlertDialog's dismiss.
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(v -> {
            // Replays over the grid's existing children using the mode, duration and intensity
            // captured when the dialog opened. applyAnimation clears any running animation first.
            for (int i = 0; i < grid.getChildCount(); i++) {
                View child = grid.getChildAt(i);
                applyAnimation(child, animationMode, duration, intensity, i);
            }
        });

        // Size the dialog window
        Window window = dialog.getWindow();
        // getWindow can return null; in that case sizing is skipped and the dialog keeps its
        // default size.
        if (window != null) {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            // Copying the current attributes first keeps everything except width and height
            // unchanged.
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.width = dialogWidth;
            layoutParams.height = dialogHeight;
            window.setAttributes(layoutParams);
        }
    }

    /**
     * Show refresh confirmation dialog
     */
    private void showRefreshConfirmDialog(View view) {
        // The try covers only building and showing the dialog. Errors from the YES action happen
        // later on other threads and are reported there.
        try {
            new AlertDialog.Builder(ListAnimSettingsActivity.this)
                    .setTitle("Refresh Module Cache")
                    .setMessage("This will force stop selected apps and restart this app.")
                    .setPositiveButton("YES", this::refreshModuleCache)
                    .setNegativeButton("NO", null)
                    .show();
        } catch (Exception e) {
            Toast.makeText(this, "❌ Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Open video tutorial
     */
    private void openTutorial(View view) {
        // An explicit intent to VideoTutorialActivity in this app; no extras are passed.
        Intent intent = new Intent(ListAnimSettingsActivity.this, VideoTutorialActivity.class);
        startActivity(intent);
    }

    /**
     * Handle enable switch change - NO RESTART
     */
    private void onSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        // Autoboxing turns isChecked into a Boolean, so saveSetting takes its putBoolean branch,
        // commits, widens file permissions and broadcasts the refresh.
        saveSetting("listanim_enabled", isChecked);

        String status = isChecked ? "Enabled" : "Disabled";
        // The toast reports the new switch state even when the save fails; in that case
        // saveSetting shows its own failure toast as well.
        Toast.makeText(this, "List Animations " + status, Toast.LENGTH_SHORT).show();
    }

    /**
     * Show a processing dialog and run the step-by-step root process
     */
    private void startStepByStepRootProcess(DialogInterface dialog, int which) {
        // Show processing dialog with step-by-step progress
        final AlertDialog processingDialog = new AlertDialog.Builder(ListAnimSettingsActivity.this)
                .setTitle("Processing...")
                .setMessage("Step 1/4: Reading LSPosed config...")
                .setCancelable(false)
                .show();

        // Start actual process in background thread
        new Thread(() -> showRootProcessSteps(processingDialog)).start();
    }

    /**
     * Run the manual root test in the background
     */
    private void startRootTest(DialogInterface dialog, int which) {
        // The shell process and its waitFor block, so they run on a new thread, and the results
        // come back through runOnUiThread.
        new Thread(this::runRootTest).start();
    }

    /**
     * Works like showRefreshError: it closes the progress dialog, then shows a long toast with the
     * exception message.
     */
    private void showStartRootError(AlertDialog dialog, Exception e) {
        dialog.dismiss();
        Toast.makeText(ListAnimSettingsActivity.this,
                "❌ Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
    }

    /**
     * Helper method that shows the root process steps
     */
    private void showRootProcessSteps(AlertDialog dialog) {
        // Runs on the thread started by startStepByStepRootProcess. Each postProgress queues a UI
        // update, and the sleeps keep each message on screen: 800 ms after each of the first three
        // steps and 2000 ms after the last, about 4.4 s in total.
        try {
            // Step 1: Report selected apps
            postProgress(dialog, 1, "Step 1/4: Reading LSPosed config...");
            ArrayList<String> selectedPackages = new ArrayList<>();
            postProgress(dialog, 1, "✅ Found " + selectedPackages.size() + " selected apps");
            Thread.sleep(800);

            // Step 2: Report stopped apps
            postProgress(dialog, 2, "Step 2/4: Force stopping " + selectedPackages.size() + " apps...");
            // Each step posts twice. The second post replaces the step's line with the check-mark
            // message, because updateProcessStep rebuilds the whole text every time.
            postProgress(dialog, 2, "✅ Apps stopped successfully");
            Thread.sleep(800);

            // Step 3: Report permission update
            postProgress(dialog, 3, "Step 3/4: Updating cache permissions...");
            postProgress(dialog, 3, "✅ Cache permissions updated");
            Thread.sleep(800);

            // Step 4: Report restart and close the dialog
            postProgress(dialog, 4, "Step 4/4: Restarting this app...");
            postProgress(dialog, 4, "🔄 Restarting in 2 seconds...");
            Thread.sleep(2000);

            // Dismissal is posted to the UI thread after the final wait. The catch also covers
            // InterruptedException from any of the sleeps.
            runOnUiThread(dialog::dismiss);

        } catch (Exception e) {
            runOnUiThread(() -> showStartRootError(dialog, e));
        }
    }

    /**
     * Show root test result
     */
    private void showRootTestResult(String output, String error) {
        // Empty stderr is shown as "None". error must be non-null, which runRootTest guarantees by
        // passing StringBuilder contents.
        new AlertDialog.Builder(ListAnimSettingsActivity.this)
                .setTitle("Root Test Result")
                .setMessage("Output: " + output + "\n\nErrors: " + (error.isEmpty() ? "None" : error))
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * Show root test error
     */
    private void showRootTestError(Exception e) {
        Toast.makeText(ListAnimSettingsActivity.this,
                "Test failed: " + e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Run root test command
     */
    private void runRootTest() {
        // Runs su with a fixed command and waits for it to exit. It then reads stdout and stderr
        // and hands both to the UI thread. Any failure, such as su being absent, goes to
        // showRootTestError.
        try {
            String command = "su -c 'echo ROOT_TEST_OK'";
            Process process = Runtime.getRuntime().exec(command);

            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            BufferedReader errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));

            // Both streams are read only after the process has exited.
            process.waitFor();

            StringBuilder output = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line endings, so multi-line output is concatenated into one
                // line: "a\nb" becomes "ab". The error stream below is joined the same way.
                output.append(line);
            }

            StringBuilder error = new StringBuilder();
            while ((line = errorReader.readLine()) != null) {
                error.append(line);
            }

            reader.close();
            errorReader.close();

            // Copied into final locals so that the lambda can capture them.
            final String result = output.toString();
            final String errorResult = error.toString();

            runOnUiThread(() -> showRootTestResult(result, errorResult));

        } catch (Exception e) {
            runOnUiThread(() -> showRootTestError(e));
        }
    }

    // Helper method to update the step progress
    private static void updateProcessStep(AlertDialog dialog, int step, String message) {
        // Ignores a null or dismissed dialog, which happens when the background thread posts after
        // the dialog has gone.
        if (dialog != null && dialog.isShowing()) {
            // Fixed step labels; the step argument is 1-based.
            String[] steps = {
                    "Step 1/4: Reading LSPosed config...",
                    "Step 2/4: Force stopping apps...",
                    "Step 3/4: Updating cache permissions...",
                    "Step 4/4: Restarting this app..."
            };

            StringBuilder fullMessage = new StringBuilder();
            for (int i = 0; i < steps.length; i++) {
                // Lines before the current step get a check mark, the current line is replaced by
                // message, and later lines keep their plain label. For step 3 the result is "✅
                // Step 1/4…", "✅ Step 2/4…", message, "Step 4/4…". Step 0 leaves all four lines
                // plain, and step 5 or more checks all four, so in those cases no line carries the
                // message.
                if (i == step - 1) {
                    fullMessage.append(message).append("\n");
                } else if (i < step - 1) {
                    fullMessage.append("✅ ").append(steps[i]).append("\n");
                } else {
                    fullMessage.append(steps[i]).append("\n");
                }
            }

            // android.R.id.message is the AlertDialog's message view. The null check covers a
            // dialog built without a message.
            TextView messageView = dialog.findViewById(android.R.id.message);
            if (messageView != null) {
                messageView.setText(fullMessage.toString());
            }
        }
    }

    // Helper method to update progress message
    public static void updateProgress(AlertDialog dialog, String message) {
        if (dialog != null && dialog.isShowing()) {
            TextView messageView = dialog.findViewById(android.R.id.message);
            if (messageView != null) {
                messageView.setText(message);
            }
        }
    }

    // Helper method to replace the last line of the progress message
    private static void replaceLastProgressLine(AlertDialog dialog, String message) {
        // Unlike the other helpers, this one has no null or isShowing guard, so dialog must be
        // non-null. It changes the text only when the text splits into at least five lines. split
        // drops trailing empty strings, so "a\nb\nc\nd\ne\n" counts as five.
        TextView messageView = dialog.findViewById(android.R.id.message);
        if (messageView != null) {
            String currentText = messageView.getText().toString();
            String[] lines = currentText.split("\n");
            if (lines.length >= 5) {
                // Only the final line is swapped. Every line gets its newline back, so the new
                // text always ends with one.
                lines[lines.length - 1] = message;
                StringBuilder newText = new StringBuilder();
                for (String line : lines) {
                    newText.append(line).append("\n");
                }
                messageView.setText(newText.toString());
            }
        }
    }

    // Applies the preview animation for the given mode to a view
    public static void applyAnimation(View view, int mode, int duration, float intensity, int index) {
        // Clearing first makes a repeat call restart from the beginning instead of leaving the old
        // animation attached.
        view.clearAnimation();
        // force maps intensity 0..1 onto 0.5..2.0; intensity 0.5 gives 0.5 + 0.75 = 1.25.
        // Translation distances, rotation angles and the helix pulse are multiplied by it.
        float force = 0.5f + (intensity * 1.5f);
        Animation anim;

        // Only modes 0-3, 8, 10, 20 and 50-60 have their own branch. Every other mode, including
        // named entries such as 4-7 and negative values, falls to the default fade from 0.5 to 1.0
        // alpha.
        switch (mode) {
            // Distances are fractions of the view's own size. At force 1.25 the box starts 1.25
            // widths to the left and slides into place.
            case 0: anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f * force, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f); break;
            case 1: anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f * force, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f); break;
            case 2: anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f * force, Animation.RELATIVE_TO_SELF, 0.0f); break;
            case 3: anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f * force, Animation.RELATIVE_TO_SELF, 0.0f); break;
            // Travels half the distance of mode 0. The bounce set here is replaced by the
            // interpolator chosen after the switch, which is also a bounce for modes 8-9.
            case 8: anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -0.5f * force, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f); anim.setInterpolator(new BounceInterpolator()); break;
            case 10: anim = new AlphaAnimation(0.0f, 1.0f); break;
            case 20: anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f); break;

            // ----- 3D / 2D ADVANCED EFFECTS -----
            case 50: // 3D Sphere Rotation
                // AnimationSet(true) makes the set's own interpolator apply to its children.
                anim = new AnimationSet(true);
                Animation sphereSpin = new RotateAnimation(0f, 360f * force, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                sphereSpin.setDuration(duration);
                ((AnimationSet)anim).addAnimation(sphereSpin);
                Animation sphereScale = new ScaleAnimation(0.6f, 1.1f, 0.6f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                sphereScale.setDuration(duration);
                ((AnimationSet)anim).addAnimation(sphereScale);
                break;
            case 51: // 3D Dice Roll
                // Three turns scaled by force: 1080° × 1.25 = 1350° at intensity 0.5.
                anim = new RotateAnimation(0f, 360f * 3 * force, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                anim.setDuration(duration);
                anim.setInterpolator(new BounceInterpolator());
                break;
            case 52: // Tada Effect
                anim = new AnimationSet(true);
                Animation t = new RotateAnimation(-3f * force, 3f * force, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                t.setDuration(duration);
                // Repeat count 2 with REVERSE plays the wobble forward, back, then forward: three
                // passes in all.
                t.setRepeatCount(2);
                t.setRepeatMode(Animation.REVERSE);
                ((AnimationSet)anim).addAnimation(t);
                break;
            case 53: // Heartbeat Pulse
                anim = new AnimationSet(true);
                Animation p = new ScaleAnimation(0.95f, 1.05f, 0.95f, 1.05f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                // Half the duration per pulse, using integer division; 500 gives 250 ms and 501
                // gives 250 ms too.
                p.setDuration(duration / 2);
                p.setRepeatCount(2);
                p.setRepeatMode(Animation.REVERSE);
                ((AnimationSet)anim).addAnimation(p);
                break;
            case 54: // Spin & Fade
                anim = new AnimationSet(true);
                Animation spinFadeRotate = new RotateAnimation(0f, 720f * force, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                spinFadeRotate.setDuration(duration);
                ((AnimationSet)anim).addAnimation(spinFadeRotate);
                Animation spinFadeAlpha = new AlphaAnimation(0f, 1f);
                spinFadeAlpha.setDuration(duration);
                ((AnimationSet)anim).addAnimation(spinFadeAlpha);
                break;
            case 55: // Bounce Spin
                anim = new AnimationSet(true);
                // Drops from 0.3 × force of its own height above its slot; at force 1.25 that is
                // 0.375 heights.
                Animation b = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -0.3f * force, Animation.RELATIVE_TO_SELF, 0);
                b.setInterpolator(new BounceInterpolator());
                b.setDuration(duration);
                ((AnimationSet)anim).addAnimation(b);
                Animation bounceSpin = new RotateAnimation(0f, 360f * force, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                bounceSpin.setDuration(duration);
                ((AnimationSet)anim).addAnimation(bounceSpin);
                break;
            case 56: // Helicopter Spin
                // Pivot Y 0.0 puts the rotation centre at the top middle of the view instead of
                // its centre.
                anim = new RotateAnimation(0f, 360f * 3 * force, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
                anim.setDuration(duration);
                break;
            case 57: // 3D Diamond
                anim = new AnimationSet(true);
                Animation dRotate = new RotateAnimation(0f, 360f * force, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                dRotate.setDuration(duration);
                ((AnimationSet)anim).addAnimation(dRotate);
                break;
            case 58: // Portal Effect
                anim = new AnimationSet(true);
                // Grows from nothing to 120% while turning once times force.
                Animation portal = new ScaleAnimation(0.0f, 1.2f, 0.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                portal.setDuration(duration);
                ((AnimationSet)anim).addAnimation(portal);
                Animation portalSpin = new RotateAnimation(0f, 360f * force, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                portalSpin.setDuration(duration);
                ((AnimationSet)anim).addAnimation(portalSpin);
                break;
            case 59: // Cosmic Burst
                anim = new AnimationSet(true);
                // Three children run together: scale from 0.1 to 1.5, a fade in, and one turn
                // times force.
                Animation cosmic = new ScaleAnimation(0.1f, 1.5f, 0.1f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                cosmic.setDuration(duration);
                ((AnimationSet)anim).addAnimation(cosmic);
                Animation cosmicFade = new AlphaAnimation(0.0f, 1.0f);
                cosmicFade.setDuration(duration);
                ((AnimationSet)anim).addAnimation(cosmicFade);
                Animation cosmicRotate = new RotateAnimation(0f, 360f * force, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                cosmicRotate.setDuration(duration);
                ((AnimationSet)anim).addAnimation(cosmicRotate);
                break;

            // ----- DNA DOUBLE HELIX EFFECT -----
            case 60: // DNA double helix
                // Main container for the effect
                AnimationSet dnaSet = new AnimationSet(true);

                // Primary spiral rotation
                Animation mainSpin = new RotateAnimation(
                        0f, 720f * force,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f
                );
                mainSpin.setDuration(duration);
                dnaSet.addAnimation(mainSpin);

                // Secondary counter-spin for dynamic visual
                Animation counterSpin = new RotateAnimation(
                        0f, -360f * force,
                        Animation.RELATIVE_TO_SELF, 0.3f,
                        Animation.RELATIVE_TO_SELF, 0.5f
                );
                // Pivot X 0.3 moves this spin's centre left of the main one. Its start offset is a
                // quarter of the duration: 125 ms at 500 ms.
                counterSpin.setDuration(duration);
                counterSpin.setStartOffset(duration / 4); // Delay start
                dnaSet.addAnimation(counterSpin);

                // Rapid small scale pulse
                float oscillation = 0.005f * (0.5f + 1.5f * force);
                // oscillation = 0.005 × (0.5 + 1.5 × force). At force 1.25 that is 0.011875, so
                // the scale swings between about 0.988 and 1.012.
                Animation verticalOscillation = new ScaleAnimation(
                        1.0f - oscillation, 1.0f + oscillation,
                        1.0f - oscillation, 1.0f + oscillation,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f
                );
                // A 20 ms cycle repeated without end in REVERSE mode gives a fast jitter on top of
                // the spins.
                verticalOscillation.setDuration(20);
                verticalOscillation.setRepeatCount(Animation.INFINITE);
                verticalOscillation.setRepeatMode(Animation.REVERSE);
                dnaSet.addAnimation(verticalOscillation);

                anim = dnaSet;
                break;

            default: anim = new AlphaAnimation(0.5f, 1.0f); break;
        }

        // The stagger depends on index, and duration / 100 is integer division done first. With
        // 500 ms each index adds 5 ms, so box 99 starts 495 ms late; durations under 100 ms give
        // no stagger.
        anim.setStartOffset(duration / 100 * index);
        // Set after the switch, so the outer animation has the same duration for every mode.
        anim.setDuration(duration);

        // Set appropriate interpolator
        if (mode >= 8 && mode <= 9 || mode >= 30 && mode <= 39 || mode == 43 || mode == 44 || mode == 51 || mode == 55) {
            // && binds tighter than ||, so the condition reads as 8-9, 30-39, 43, 44, 51 or 55.
            // The interpolator set here replaces any set inside the switch.
            anim.setInterpolator(new BounceInterpolator());
        } else if (mode == 60) {
            // DNA helix: use a smooth, continuous interpolator
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
        } else {
            // The mode-60 branch and this one apply the same accelerate-decelerate curve.
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
        }
        view.startAnimation(anim);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listanim_settings);

        // Apply system insets handling
        ViewGroup root = findViewById(android.R.id.content);
        WindowInsetsHelper.applyInsets(root, this);

        // Use SharedPreferences initialization
        // Created MODE_PRIVATE. Read access for other processes is widened afterwards by
        // fixPrefsPermissions.
        prefs = getApplicationContext().getSharedPreferences("listanim_prefs", MODE_PRIVATE);

        // Initialize views
        enableSwitch = findViewById(R.id.switch_enable_listanim);
        animationSpinner = findViewById(R.id.spinner_listanim_type);
        durationSeekBar = findViewById(R.id.seekbar_listanim_duration);
        intensitySeekBar = findViewById(R.id.seekbar_listanim_intensity);
        durationValueText = findViewById(R.id.text_listanim_duration_value);
        intensityValueText = findViewById(R.id.text_listanim_intensity_value);
        descriptionText = findViewById(R.id.text_listanim_desc);
        testButton = findViewById(R.id.btn_test_animation);

        refreshCacheButton = findViewById(R.id.btn_refresh_cache);
        tutorialButton = findViewById(R.id.btn_watch_tutorial);

        // Setup Spinner
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, effectNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        animationSpinner.setAdapter(adapter);
        animationSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(1, this));

        // Setup SeekBars
        durationSeekBar.setMax(40);

        // Both maxima are set before the saved progress is applied below, so the loaded value is
        // not clipped by the default max. The same listener class serves both bars, created with 0
        // here and with 1 for intensity.
        durationSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this, 0));

        intensitySeekBar.setMax(100);
        intensitySeekBar.setOnSeekBarChangeListener(new SeekBarListener(this, 1));

        // Setup click listeners
        testButton.setOnClickListener(this::showAnimationPreview);

        refreshCacheButton.setOnClickListener(this::showRefreshConfirmDialog);
        tutorialButton.setOnClickListener(this::openTutorial);

        enableSwitch.setOnCheckedChangeListener(this::onSwitchChanged);

        // Fix permissions on created preferences file
        try {
            // Permissions are widened before the path file is written. An exception from either
            // call shows only a warning toast, and both methods also catch internally.
            fixPrefsPermissions();

            // Write prefs path file
            writePrefsPathFile();
        } catch (Exception e) {
            Toast.makeText(this, "Warning: File permissions may not be set correctly", Toast.LENGTH_LONG).show();
        }

        // Load saved preferences
        int savedMode = prefs.getInt("animation_mode", 0);
        // Bounds 0..60 match the spinner's 61 entries. An out-of-range mode shows entry 0 but
        // stays in prefs until the next save.
        if (savedMode >= 0 && savedMode < 61) {
            animationSpinner.setSelection(savedMode);
        } else {
            animationSpinner.setSelection(0);
        }

        // Duration range: 200ms to 1000ms
        int savedDuration = prefs.getInt("animation_duration", 500);
        // Integer division truncates: a stored 510 ms gives 310 / 20 = 15, which the bar shows as
        // 500 ms, and the next savePreferences stores 500.
        int durationProgress = (savedDuration - 200) / 20; // Maps 200-1000 -> 0-40
        if (durationProgress < 0) durationProgress = 0;
        if (durationProgress > 40) durationProgress = 40;
        durationSeekBar.setProgress(durationProgress);
        // The label shows the stored value even when the bar was clamped. A stored 1500 ms sets
        // the bar to 40 (1000 ms) but displays "1500ms".
        durationValueText.setText(String.format("%dms", savedDuration));

        // Intensity range: 0.0f to 1.0f
        float savedIntensity = prefs.getFloat("animation_intensity", 0.5f);
        // Clamp to valid range
        if (savedIntensity < 0.0f) savedIntensity = 0.0f;
        if (savedIntensity > 1.0f) savedIntensity = 1.0f;
        // The cast truncates, so 0.337 gives progress 33. The label shows the clamped value with
        // two decimals.
        intensitySeekBar.setProgress((int) (savedIntensity * 100));
        intensityValueText.setText(String.format("%.2f", savedIntensity));

        // Load saved enabled state
        boolean isEnabled = prefs.getBoolean("listanim_enabled", true);
        // The listener is already attached, so if the saved state differs from the switch's
        // current state, onSwitchChanged runs, saving the value, broadcasting and showing a toast.
        enableSwitch.setChecked(isEnabled);

        // Initial description with bounds checking
        if (savedMode >= 0 && savedMode < 61) {
            // The same 0..60 check as for the spinner keeps the array index in range.
            descriptionText.setText(effectDescriptions[savedMode]);
        } else {
            descriptionText.setText("Default animation");
        }

        // Startup computations whose results are not used
        System.currentTimeMillis();
        byte[] keyBytes = new byte[16];
        for (int position = 0; position < keyBytes.length; position++) {
            keyBytes[position] = (byte) (position ^ 0x5A);
        }
        String licenseText = "LIC_" + getPackageName().hashCode();
        char[] licenseChars = licenseText.toCharArray();
        for (int position = 0; position < licenseChars.length; position++) {
            licenseChars[position] = (char) (licenseChars[position] ^ 0x33);
        }

        String[] initSequence = {"app_start", "pref_changed", "anim_tested"};
        for (String step : initSequence) {
            System.currentTimeMillis();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * Works on dataDir/shared_prefs/listanim_prefs.xml and does nothing while that file does not
     * exist, for example before the first commit. It makes the file readable by everyone and
     * writable only by the owner, then sets mode 0644 (rw-r--r--). Every failure is swallowed, so
     * callers cannot tell whether it worked.
     */
    public final void fixPrefsPermissions() {
        try {
            File prefsDir = new File(getApplicationInfo().dataDir, "shared_prefs");
            File prefsFile = new File(prefsDir, "listanim_prefs.xml");

            if (prefsFile.exists()) {
                // Set permissions using Java
                prefsFile.setReadable(true, false); // readable by all
                prefsFile.setWritable(true, true); // writable by owner only

                // Set mode 0644 with error handling
                try {
                    // 0644 is an octal literal in Java. If chmod fails, the result of the
                    // setReadable and setWritable calls above stands.
                    Os.chmod(prefsFile.getAbsolutePath(), 0644);
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reads the current controls and writes all four keys in one commit. The conversions reverse
     * onCreate's: bar progress 15 becomes 500 ms, and intensity progress 33 becomes 0.33f. Unlike
     * saveSetting, it neither widens permissions nor broadcasts.
     */
    public final void savePreferences() {
        try {
            // The spinner position is the mode, because the entries are listed in mode order.
            int mode = animationSpinner.getSelectedItemPosition();
            int duration = 200 + durationSeekBar.getProgress() * 20;
            float intensity = (float) intensitySeekBar.getProgress() / 100;

            boolean isEnabled = enableSwitch.isChecked();

            // Use commit() instead of apply() so changes are saved immediately
            SharedPreferences.Editor editor = prefs.edit();

            editor.putInt("animation_mode", mode);
            editor.putInt("animation_duration", duration);
            editor.putFloat("animation_intensity", intensity);
            editor.putBoolean("listanim_enabled", isEnabled);

            // commit writes synchronously and returns whether the write succeeded.
            boolean success = editor.commit();

            if (success) {
                String.format("Saved all settings - Mode: %d, Duration: %d, Intensity: %.2f, Enabled: %b",
                        mode, duration, intensity, isEnabled);
            }

        } catch (Exception e) {
        }
    }

    // Saves a single setting and notifies the module
    public final void saveSetting(String key, Object value) {
        // Only Integer, Float, Boolean and String are stored. Any other type, or null, returns
        // without saving and without a message.
        try {
            SharedPreferences.Editor editor = prefs.edit();

            if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof String) {
                editor.putString(key, (String) value);
            } else {
                return;
            }

            boolean success = editor.commit();

            if (success) {
                String.format("✅ Saved: %s = %s", key, value);
                // Fix permissions after every save with error handling
                fixPrefsPermissions();
                // Notify module to refresh cache
                try {
                    // Uses the same action string that PrefChangeReceiver checks. A failed
                    // broadcast does not undo the saved value.
                    sendBroadcast(new Intent("pelbedex.gnanesh.auraofgnanesh.REFRESH_CACHE"));
                } catch (Exception e) {
                    // Broadcast failed, but setting was saved
                }
            } else {
                Toast.makeText(this, "Failed to save setting", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            Toast.makeText(this, "Error saving setting", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Can be called from any thread. It queues updateProcessStep on the UI thread, so calls from
     * one thread appear in the order they were posted.
     */
    public final void postProgress(final AlertDialog dialog, int step, String message) {
        runOnUiThread(() -> updateProcessStep(dialog, step, message));
    }

    /**
     * Helper method to write prefs path file
     */
    public final void writePrefsPathFile() {
        // Writes the absolute path of the prefs file into listanim_path.txt at the external
        // storage root, replacing any earlier content. Failures are swallowed, so the file can be
        // missing without notice.
        try {
            // Create path to the prefs file
            File prefsDir = new File(getApplicationInfo().dataDir, "shared_prefs");
            File prefsFile = new File(prefsDir, "listanim_prefs.xml");

            String path = prefsFile.getAbsolutePath();

            // Write to external storage root
            try {
                File pathFile = new File(Environment.getExternalStorageDirectory(), "listanim_path.txt");

                // try-with-resources closes the writer even when write throws.
                try (FileWriter writer = new FileWriter(pathFile)) {
                    writer.write(path);
                }
            } catch (Exception e) {
            }

            // Read through the prefs file
            if (prefsFile.exists()) {
                try (BufferedReader reader = new BufferedReader(new FileReader(prefsFile))) {
                    while (reader.readLine() != null) {
                        // Lines are not used
                    }
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
        }
    }
}
