/*
 * Edits the gesture animation settings (mode, duration, intensity, fade, on/off) kept in the
 * preferences file listanim_prefs, and runs a refresh that needs root. onCreate fills the controls
 * from saved values. A single toggle goes through saveSetting, which commits, widens the file
 * permissions and sends a refresh-cache broadcast, while saveSettings writes all five values at
 * once. The static on... methods forward to private instance methods, so listener classes outside
 * this class can reach them. The refresh shows a non-cancelable progress dialog, does its blocking
 * work on a background thread and posts each dialog change back to the UI thread.
 */
package pelbedex.gnanesh.auraofgnanesh.xposed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import unnamed.GestureShellUtils;

import pelbedex.gnanesh.auraofgnanesh.R;

public class GestureSettingsActivity extends Activity {
    public SharedPreferences prefs;
    public Spinner animationSpinner;
    public SeekBar durationSeek, intensitySeek;
    public TextView durationText, intensityText;
    public Switch enableSwitch, fadeSwitch;

    /**
     * The index into this array is the stored gesture_animation_mode, and each label starts with
     * its index. The descriptions in updateDescription follow the same order, with 51 entries
     * each.
     */
    public static final String[] ANIMATION_NAMES = {
            "0: Slide from Left",
            "1: Slide from Right",
            "2: Slide Up",
            "3: Slide Down",
            "4: Fade In",
            "5: Fade Out",
            "6: Pop In",
            "7: Diagonal In (Top-Left)",
            "8: Diagonal In (Top-Right)",
            "9: Diagonal In (Bottom-Left)",
            "10: Diagonal In (Bottom-Right)",
            "11: Bounce In (Vertical)",
            "12: Double Bounce In",
            "13: Spring In",
            "14: Elastic In",
            "15: Spiral In (Top)",
            "16: Spiral In (Bottom)",
            "17: Swarm In",
            "18: Snap In",
            "19: Spiral Center",
            "20: Zigzag In",
            "21: Slow Fade Slide",
            "22: Fast Snap",
            "23: Flutter In",
            "24: Heavy Inertia",
            "25: Micro Bounce",
            "26: Blinds Open",
            "27: Jigsaw In",
            "28: Quick Shifts",
            "29: Center Drop",
            "30: Card Fan",
            "31: Domino Fall",
            "32: Soft Reveal",
            "33: Rubber Band",
            "34: Ink Spread",
            "35: Strong Spring",
            "36: Page Turn",
            "37: Sliding Door",
            "38: Starfield",
            "39: Concentric",
            "40: Radar Sweep",
            "41: Digital Reveal",
            "42: Crystal Clear",
            "43: Kaleidoscope",
            "44: Reverse Slide",
            "45: Liquid Droplet",
            "46: Smoke",
            "47: Gentle Drift",
            "48: Origami",
            "49: Hologram",
            "50: System Default"
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_settings);

        android.view.ViewGroup root = findViewById(android.R.id.content);
        unnamed.WindowInsetsHelper.applyInsets(root, this);


        // MODE_PRIVATE creates the file for the owner only; makePrefsReadable widens its
        // permissions afterwards.
        prefs = getSharedPreferences("listanim_prefs", MODE_PRIVATE);

        enableSwitch = findViewById(R.id.switch_enable_gestures);
        animationSpinner = findViewById(R.id.spinner_animation_type);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, ANIMATION_NAMES);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        animationSpinner.setAdapter(adapter);

        durationSeek = findViewById(R.id.seekbar_duration);
        durationText = findViewById(R.id.text_duration_value);

        intensitySeek = findViewById(R.id.seekbar_intensity);
        intensityText = findViewById(R.id.text_intensity_value);

        fadeSwitch = findViewById(R.id.switch_fade_effect);

        Button refreshCacheBtn = findViewById(R.id.btn_refresh_cache);
        refreshCacheBtn.setOnClickListener(new unnamed.SettingsClickListener(this,1));

        // Listeners are attached before the saved values are restored below, so the later
        // setSelection, setProgress and setChecked calls may already fire them.
        enableSwitch.setOnCheckedChangeListener(new unnamed.GestureToggleListener(this,0));

       animationSpinner.setOnItemSelectedListener(new unnamed.SpinnerSelectListener(0,this));

        durationSeek.setOnSeekBarChangeListener(new unnamed.SeekBarChangeListener(this,0));

        intensitySeek.setOnSeekBarChangeListener(new unnamed.SeekBarChangeListener(this,1));

       fadeSwitch.setOnCheckedChangeListener(new unnamed.GestureToggleListener(this,1));

        // Default mode 12 is the double bounce. A saved value out of range leaves the spinner on
        // its first item.
        int savedAnim = prefs.getInt("gesture_animation_mode", 12);
        if (savedAnim >= 0 && savedAnim < ANIMATION_NAMES.length) {
            animationSpinner.setSelection(savedAnim);
        }

        int savedDuration = prefs.getInt("gesture_animation_duration", 500);
        // Maps milliseconds to a seek position in 50 ms steps from 100 ms, clamped to 0..60
        // (100..3100 ms): the default 500 gives (500-100)/50 = 8. Integer division drops the
        // remainder, so a stored 525 shows "525ms" but is saved back as 500.
        durationSeek.setProgress(Math.max(0, Math.min(60, (savedDuration - 100) / 50)));
        durationText.setText(savedDuration + "ms");

        float savedIntensity = prefs.getFloat("gesture_animation_intensity", 1.0f);
        // Maps intensity 0.0..2.0 to progress 0..100: the default 1.0 gives 1.0/2*100 = 50. The
        // cast truncates, so 1.37 becomes 68 and is saved back as 1.36.
        intensitySeek.setProgress(Math.max(0, Math.min(100, (int)(savedIntensity / 2.0f * 100))));
        // Formats with the default locale, so the decimal separator may be a comma.
        intensityText.setText(String.format("%.1f", savedIntensity));

        boolean savedFade = prefs.getBoolean("gesture_use_fade", true);
        fadeSwitch.setChecked(savedFade);

        boolean gesturesEnabled = prefs.getBoolean("gestures_enabled", true);
        enableSwitch.setChecked(gesturesEnabled);

        updateDescription(savedAnim);

        // Failures are ignored, and makePrefsReadable returns quietly when the file does not exist
        // yet.
        try { makePrefsReadable(); } catch (Exception e) { }

        long _t = System.currentTimeMillis();
        byte[] _b = new byte[16];
        for (int i = 0; i < _b.length; i++) _b[i] = (byte)(i ^ 0x5A);
    }

    /**
     * These static bridges take the activity explicitly and only forward to private instance
     * methods. The button, view, dialog-interface and which arguments are passed on, but the
     * targets do not use them.
     */
    public static void onGesturesChanged(GestureSettingsActivity activity, CompoundButton buttonView, boolean isChecked) {
        activity.setGesturesEnabled(buttonView, isChecked);
    }

    public static void onFadeChanged(GestureSettingsActivity activity, CompoundButton buttonView, boolean isChecked) {
        activity.setFadeEnabled(buttonView, isChecked);
    }

    public static void onApplyClick(GestureSettingsActivity activity, View v) {
        activity.applyAnimation(v);
    }

    public static void onRefreshConfirm(GestureSettingsActivity activity, DialogInterface dialog, int which) {
        activity.confirmRefresh(dialog, which);
    }

    public static void onInstructionsClick(GestureSettingsActivity activity, View v) {
        activity.showInstructions(v);
    }

    public static void onDismissClick(GestureSettingsActivity activity, AlertDialog dialog, View v) {
        activity.dismissAndRefresh(dialog, v);
    }

    public static void onRunRefresh(GestureSettingsActivity activity, AlertDialog dialog) {
        activity.runRefreshProcess(dialog);
    }

    /**
     * Needs no activity, since updateProgress touches only the given dialog.
     */
    public static void onProgress(AlertDialog dialog, String message) {
        updateProgress(dialog, message);
    }

    public static void onRefreshError(GestureSettingsActivity activity, AlertDialog dialog, Exception e) {
        activity.showRefreshError(dialog, e);
    }

    /**
     * The progress dialog is non-cancelable, so it is dismissed first to keep it from staying on
     * screen after a failure.
     */
    private void showRefreshError(AlertDialog progress, Exception e) {
        progress.dismiss();
        Toast.makeText(this, "❌ Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
    }


    /**
     * Runs a root shell command and sleeps, so it must run off the UI thread, and each dialog
     * update is posted with runOnUiThread. The steps run in order: root check, save all settings,
     * start a second thread, wait one second, then post a final action on the dialog. Any
     * exception skips the remaining steps and posts an error runnable instead.
     */
    private void runRefreshProcess(AlertDialog progress) {
        try {
            runOnUiThread(new unnamed.DialogActionRunnable(progress,0,"Step 1/3: Checking root access..."));

            // Root passes only if the output ends with whoami's "root" (the echoed marker
            // contains "root" too) or contains "uid=0". Null output or any
            // exception from the command gives the same root-unavailable error.
            try{
                String output = GestureShellUtils.runRootCommand("echo 'root_test' && whoami");
                if (output == null || (!output.endsWith("root") && !output.contains("uid=0"))) {
                    throw new Exception("Root not available!\nGrant root permission to Magisk/SU");
                }

            }catch(Exception e){

                throw new Exception("Root not available!\nGrant root permission to Magisk/SU");
            }


            runOnUiThread(new unnamed.DialogActionRunnable(progress,0,"Step 2/3: Saving settings..."));
            // Runs only after the root check passes. commit is synchronous, so the values are on
            // disk before the second thread starts.
            saveSettings();

            runOnUiThread(new unnamed.DialogActionRunnable(progress,0,"Step 3/3: Starting refresh process..."));
            new Thread(new unnamed.DelayedTask(11,this)).start();
            // Holds this worker thread for one second before the final dialog action is posted.
            Thread.sleep(1000);
            runOnUiThread(new unnamed.DelayedTask(12,progress));

        } catch (Exception e) {
            runOnUiThread(new unnamed.ErrorToastRunnable(this,progress,e,1));
        }
    }

    /**
     * The dialog is dismissed before startRefresh opens the progress dialog, so the two are never
     * shown together.
     */
    private void dismissAndRefresh(AlertDialog dialog, View v) {
        dialog.dismiss();
        startRefresh();
    }

    private void showInstructions(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("📋 Detailed Instructions")
                .setMessage("CRITICAL: Animation needs THIS screen to activate\n\n" +
                        "AFTER SystemUI restarts:\n" +
                        "• You'll be on lock screen\n" +
                        "• UNLOCK your phone\n" +
                        "• OPEN 'Activity and Window Animations' immediately\n" +
                        "• Return to THIS exact screen\n" +
                        "\n" +
                        "⚠ WARNING:\n" +
                        "If you don't open Gesture Settings after restart,\n" +
                        "the animation WILL NOT take effect.\n" +
                        "\n" +
                        "✅ Just: Unlock → Activity and Window Animations❌ If no animations observed please Reboot your device")
                .setPositiveButton("GOT IT", null);
        // The null positive listener only dismisses the dialog.
        builder.show();
    }

    private void confirmRefresh(DialogInterface dialog, int which) {
        // Ignores which button was pressed; every call starts the refresh.
        startRefresh();
    }

    public final void makePrefsReadable() {
        try {
            // Builds the preferences file path by hand from the data directory. If the file does
            // not exist yet, nothing changes, and every failure is swallowed.
            File prefsDir = new File(getApplicationInfo().dataDir, "shared_prefs");
            File prefsFile = new File(prefsDir, "listanim_prefs.xml");
            if (!prefsFile.exists()) {
                return;
            }
            // setReadable(true, false) grants read to everyone, and setWritable(true, true) keeps
            // write for the owner only.
            prefsFile.setReadable(true, false);
            prefsFile.setWritable(true, true);
            try {
                // chmod 0644 sets the same rw-r--r-- bits directly, as a second route when the
                // File calls do not take effect.
                android.system.Os.chmod(prefsFile.getAbsolutePath(), 0644);
            } catch (Exception e) { }
        } catch (Exception e) { }
    }

    /**
     * Save settings
     */
    public final void saveSettings() {
        // Reads every control and commits all five keys in one synchronous edit, using the inverse
        // of the onCreate mappings: progress 8 gives 100+8*50 = 500 ms, and progress 50 gives
        // 50/100*2 = 1.0. Unlike saveSetting, it neither widens the file permissions nor
        // broadcasts, and exceptions are swallowed.
        try {
            int aniMode = animationSpinner.getSelectedItemPosition();
            int time = 100 + (durationSeek.getProgress() * 50);
            float intensity = (intensitySeek.getProgress() / 100.0f) * 2.0f;
            boolean fade = fadeSwitch.isChecked();
            boolean enabled = enableSwitch.isChecked();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("gesture_animation_mode", aniMode);
            editor.putInt("gesture_animation_duration", time);
            editor.putFloat("gesture_animation_intensity", intensity);
            editor.putBoolean("gesture_use_fade", fade);
            editor.putBoolean("gestures_enabled", enabled);
            editor.commit();
        } catch (Exception e) { }
    }

    private void setGesturesEnabled(CompoundButton button, boolean enabled){

        // The toast is shown even if the save failed, because saveSetting swallows its errors.
        saveSetting("gestures_enabled", enabled);
        Toast.makeText(this, "Gestures " + (enabled ? "Enabled" : "Disabled"), Toast.LENGTH_SHORT).show();

    }

    private void setFadeEnabled(CompoundButton button, boolean enabled){

        saveSetting("gesture_use_fade", enabled);

    }

    /**
     * Save setting
     */
    public final void saveSetting(String key, Object value) {
        try {
            SharedPreferences.Editor editor = prefs.edit();
            // Only Integer, Float and Boolean values are written; a value of any other type writes
            // nothing for the key.
            if (value instanceof Integer) editor.putInt(key, (Integer)value);
            else if (value instanceof Float) editor.putFloat(key, (Float)value);
            else if (value instanceof Boolean) editor.putBoolean(key, (Boolean)value);
            // commit writes synchronously and returns false on failure. In that case neither the
            // permission change nor the broadcast happens.
            if (editor.commit()) {
                makePrefsReadable();
                try {
                    sendBroadcast(new Intent("pelbedex.gnanesh.auraofgnanesh.REFRESH_CACHE"));
                } catch (Exception e) { }
            }
        } catch (Exception e) { }
    }

    /**
     * Update description
     */
    public final void updateDescription(int mode) {
        TextView desc = findViewById(R.id.text_animation_desc);
        String[] descs = {
                "Linear slide from left edge",
                "Linear slide from right edge",
                "Vertical slide from bottom",
                "Vertical slide from top",
                "Smooth fade-in effect",
                "Smooth fade-out effect",
                "Quick pop with delay",
                "Diagonal movement up-left",
                "Diagonal movement up-right",
                "Diagonal movement down-left",
                "Diagonal movement down-right",
                "Single vertical bounce",
                "Double vertical bounce (recommended)",
                "iOS-style spring animation",
                "Elastic overshoot effect",
                "Curtain drop from top",
                "Slide with strobe flashes",
                "Smooth long glide",
                "Snap-in with settle motion",
                "Parallax 3D effect",
                "Zigzag wobble motion",
                "Slow fade with slide",
                "Fast slide then sudden stop",
                "Vertical flutter shakes",
                "Heavy inertia motion",
                "Micro bounce at end",
                "OLED-friendly dim effect",
                "Horizontal bounce left",
                "Rapid multi-shift jitter",
                "Center drop from top",
                "Swivel oscillation effect",
                "Edge cascade staggered",
                "Soft reveal with overshoot",
                "Rubber band jiggle",
                "Slow reveal with fade",
                "Strong spring aggressive",
                "Samsung-like slow slide",
                "MIUI-style big bounce",
                "Pixel-style crisp slide",
                "Overshoot-left then settle",
                "Quick fade with vertical",
                "Oscillating center wobble",
                "Ribbon sinuous path",
                "Heavy shutter blackout",
                "Reverse slide with bounce",
                "Soft ledger subtle",
                "Fast wipe-left motion",
                "Slow drifting subtle",
                "S-curved path combo",
                "Full-screen dramatic",
                "System default animation"
        };
        // A mode out of range leaves the current description text unchanged.
        if (mode >= 0 && mode < descs.length) desc.setText(descs[mode]);
    }

    /**
     * Apply animation
     */
    private void applyAnimation(View v) {
        try {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle("⚠ Apply Animation")
                    .setMessage("Do you want to apply \n")
                    .setPositiveButton("APPLY", null)
                    .setNegativeButton("CANCEL", null)
                    .create();

            // The buttons can be fetched only once the dialog is shown, so the positive listener
            // is set in onShow. Setting it there means a tap no longer dismisses the dialog on its
            // own, which is why the dialog is passed to the listener.
            dialog.setOnShowListener(d -> {
                Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                Button neutralButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);

                positiveButton.setOnClickListener(new unnamed.ItemClickListener(this,1,dialog));

                neutralButton.setOnClickListener(new unnamed.SettingsClickListener(this,0));
            });
            dialog.show();
        } catch (Exception e) {
            // If building or showing the first dialog throws, this simpler dialog with a direct
            // APPLY listener is shown instead.
            new AlertDialog.Builder(this)
                    .setTitle("Apply Animation")
                    .setMessage("Tap APPLY → Unlock phone → Return to Gesture Settings")
                    .setPositiveButton("APPLY", new unnamed.ApplyFallbackListener(this,0))
                    .setNegativeButton("CANCEL", null)
                    .show();
        }
    }

    public final void startRefresh() {
        // Non-cancelable, so back or an outside tap cannot dismiss it while the background thread
        // runs. Its first message matches step 1.
        AlertDialog progress = new AlertDialog.Builder(this)
                .setTitle("Processing...")
                .setMessage("Step 1/3: Checking root access...")
                .setCancelable(false)
                .show();
        new Thread(new unnamed.ActivityTaskRunnable(this,3,progress)).start();
    }

    /**
     * Does nothing when the dialog is null, already dismissed, or has no standard message view.
     */
    private static void updateProgress(AlertDialog dialog, String message) {
        if (dialog != null && dialog.isShowing()) {
            TextView t = dialog.findViewById(android.R.id.message);
            if (t != null) t.setText(message);
        }
    }
}
