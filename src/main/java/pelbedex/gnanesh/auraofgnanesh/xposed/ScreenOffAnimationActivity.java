/*
 * Settings screen for a screen-off animation: the user picks one of twenty animations and one of
 * five speeds, previews the choice over a snapshot of the screen, turns the effect on or off, and
 * saves. Choices are stored in two places: a root shell sets the persist.sys.aura.anim.* system
 * properties, and the private "screen_off_animation" SharedPreferences feed the spinners next
 * time. On start, the enabled flag is read from the system property; the animation id and speed
 * come from preferences. Toggle and save each run su on a worker thread and then show a reboot
 * dialog that leads to rebootDevice. A warning button pulses red through a repeating color
 * animator, which pauses while its dialog is open.
 */
package pelbedex.gnanesh.auraofgnanesh.xposed;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.DataOutputStream;
import java.util.Random;

import unnamed.PermissionCompat;
import unnamed.PreviewAnimatorListener;
import unnamed.SpinnerItemListener;

import pelbedex.gnanesh.auraofgnanesh.R;

public class ScreenOffAnimationActivity extends Activity {

    /**
     * The selected position in this spinner is used directly as the animation id, so its items
     * must stay in the same order as animationNames.
     */
    public Spinner animationSpinner;
    public Spinner speedSpinner;

    public Button previewButton;
    public Button saveButton;
    public TextView previewStatus;
    public Button glowingWarningButton;
    public ValueAnimator glowAnimator;
    public Button toggleAnimationButton;
    /**
     * Mirrors persist.sys.aura.anim.enabled. onCreate overwrites this default from the property,
     * the toggle flips it, and every save writes it back so the two setprop paths agree.
     */
    public boolean animationEnabled=true;

    /**
     * Only onDestroy uses this, to drop any pending callbacks.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();

    /**
     * Index into animationNames and the value written to persist.sys.aura.anim.id. The preview,
     * the complex-animation check and save all read it, so it must stay within 0..19. It remains 0
     * until onCreate loads the saved value.
     */
    public int animationId = 0;
    /**
     * Preview duration and the value written to persist.sys.aura.anim.speed. The default of 400
     * matches speedValuesMs[2], the "Normal" entry.
     */
    public int speedMs = 400;
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    
    // Animation names array
    public static final String[] animationNames = {
            "Classic CRT",
            "Fade Shrink",
            "Vertical Blind",
            "Horizontal Blind",
            "Spiral Vortex",
            "Heavily Glitchy",
            "Old TV Off",
            "Scanline Wipe",
            "Ripple Effect",
            "Glitchy CRT",
            "Swipe Left",
            "Swipe Right",
            "Swipe Up",
            "Swipe Down",
            "Zoom Out",
            "Zoom In",
            "Rotate Shrink",
            "Rotate Grow",
            "CRT Diagonal (TR)",
            "CRT Diagonal (BL)"
    };

    // Speed labels and values in ms
    public static final String[] speedLabels = {
            "Very Fast (200ms)",
            "Fast (300ms)",
            "Normal (400ms)",
            "Slow (500ms)",
            "Very Slow (700ms)"
    };

    /**
     * Parallel to speedLabels: the same index gives a label and its duration. For example, index 3
     * pairs "Slow (500ms)" with 500.
     */
    public static final int[] speedValuesMs = {
            200, 300, 400, 500, 700
    };

    /**
     * Setup order matters: permission request, view lookup, reading the enabled flag, refreshing
     * the toggle label, filling the spinners from saved preferences, and only then attaching
     * listeners and starting the glow animator.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_off_animation);

        // Request storage permission
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            // From Android 11 on, all-files access is granted on a Settings page rather than
            // through a runtime dialog. The activity opens that page and carries on with setup
            // without waiting for the user.
            if (!android.os.Environment.isExternalStorageManager()) {
                try {
                    Intent intent = new Intent(
                            android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    // The package: URI scopes the Settings page to this app, not to a list of all
                    // apps.
                    intent.setData(android.net.Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                } catch (Exception e) {
                    // Reached when no activity can handle the Settings intent; the user is asked
                    // to grant access by hand.
                    Toast.makeText(
                            this,
                            "Please grant storage permission manually",
                            Toast.LENGTH_LONG
                    ).show();
                }
            }
        } else {
            // Below Android 11, the ordinary runtime permission is checked and requested, with
            // request code 100.
            if (PermissionCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                PermissionCompat.requestPermissions(
                        this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        100);
            }
        }


        animationSpinner = findViewById(R.id.animation_spinner);
        speedSpinner = findViewById(R.id.speed_spinner);
        previewButton = findViewById(R.id.preview_button);
        saveButton = findViewById(R.id.save_button);
        previewStatus = findViewById(R.id.preview_status);
        toggleAnimationButton = findViewById(R.id.toggle_animation_button);

        // Read current toggle state from system property so we never overwrite it
        // with the UI default when saving animation settings.
        try {
            // SystemProperties is not public API, so getBoolean(key, default) is found and called
            // by reflection. The default true is returned when the property was never set.
            Class<?> sp = Class.forName("android.os.SystemProperties");
            java.lang.reflect.Method getBool = sp.getMethod("getBoolean", String.class, boolean.class);
            animationEnabled = (boolean) getBool.invoke(null, "persist.sys.aura.anim.enabled", true);
        } catch (Throwable t) {
            // Any failure here falls back to enabled, whether the class is missing, the method is
            // hidden, or the invoke throws.
            animationEnabled = true; // Default to enabled if can't read system property
        }
        // This must run after both toggleAnimationButton and animationEnabled are set, or the
        // button would show the field's initial value instead of the property.
        refreshToggleButton();

        // Show Guide Button
        Button showGuideButton = findViewById(R.id.show_guide_button);
        // The guide button is optional in the layout, so a missing view just means no listener.
        if (showGuideButton != null) {
            showGuideButton.setOnClickListener(this::onShowGuideClick);

        }

        // Set up animation type spinner
        ArrayAdapter<String> animationAdapter = new ArrayAdapter<>(
                this,
                android.R.layout.simple_spinner_item,
                animationNames
        );
        animationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        animationSpinner.setAdapter(animationAdapter);
        // The spinners show the animation id and speed that the last save stored.
        android.content.SharedPreferences saved = getSharedPreferences("screen_off_animation", MODE_PRIVATE);
        // When a key is missing, the current field values (0 and 400) are kept as defaults, so a
        // first run shows "Classic CRT" at "Normal" speed.
        animationId = saved.getInt("animation_id", animationId);
        speedMs = saved.getInt("animation_speed_ms", speedMs);
        // The spinner position equals the stored id, so this assumes the stored id is a valid
        // index into animationNames.
        animationSpinner.setSelection(animationId);

        // Toggle animation on/off button
        toggleAnimationButton.setOnClickListener(this::onToggleClick);

        // Set up speed spinner
        ArrayAdapter<String> speedAdapter = new ArrayAdapter<>(
                this,
                android.R.layout.simple_spinner_item,
                speedLabels
        );
        speedAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        speedSpinner.setAdapter(speedAdapter);

        // Set initial speed selection
        for (int i = 0; i < speedValuesMs.length; i++) {
            // The stored speed is matched by value to a spinner position; for example, 500 selects
            // index 3. A value not in speedValuesMs leaves the spinner's selection unchanged while
            // speedMs keeps the stored number.
            if (speedValuesMs[i] == speedMs) {
                speedSpinner.setSelection(i);
                break;
            }
        }
        // Animation spinner listener
        animationSpinner.setOnItemSelectedListener(new SpinnerItemListener(this, 0));
        animationSpinner.setOnItemSelectedListener(new SpinnerItemListener(this, 1));

        // Each SpinnerItemListener is built with this activity and its own integer argument.
        speedSpinner.setOnItemSelectedListener(new SpinnerItemListener(this, 2));
        speedSpinner.setOnItemSelectedListener(new SpinnerItemListener(this, 3));

        // Preview button click listener
        previewButton.setOnClickListener(this::onPreviewClick);

        // Save button click listener
        saveButton.setOnClickListener(this::onSaveClick);
        // The red background below is a GradientDrawable because updateGlowColor casts the
        // button's background back to that type on every frame.
        glowingWarningButton = findViewById(R.id.glowing_warning_button);

        // Set button background
        GradientDrawable glowDrawable = new GradientDrawable();
        glowDrawable.setShape(GradientDrawable.RECTANGLE);
        // Corner radius 28 and a 3-pixel light-red stroke form the first look; the first animation
        // frame replaces the stroke with an 8-pixel one.
        glowDrawable.setCornerRadius(28f);
        glowDrawable.setColor(0xFFFF1744);
        glowDrawable.setStroke(3, 0xFFFF6B6B);
        glowingWarningButton.setBackground(glowDrawable);

        // Start glowing animation
        if (glowAnimator != null && glowAnimator.isRunning()) {
            glowAnimator.cancel();
        }

        // Three color keyframes take the fill from red to lighter red and back within each 1200 ms
        // cycle, so every repeat starts and ends on the same color.
        glowAnimator = ValueAnimator.ofInt(
                0xFFFF1744,
                0xFFFF6B6B,
                0xFFFF1744
        );
        glowAnimator.setDuration(1200);
        glowAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // ArgbEvaluator blends each color channel separately. Without it, ofInt would step through
        // the packed integer values and produce unrelated colors between the keyframes.
        glowAnimator.setEvaluator(new android.animation.ArgbEvaluator());

        // This listener updates the background color
        glowAnimator.addUpdateListener(this::updateGlowColor);

        glowAnimator.start();

        // Click handler
        glowingWarningButton.setOnClickListener(this::onGlowingButtonClick);

    }

    @Override
    public final void onDestroy() {
        // Cancelling stops the infinite animator from calling updateGlowColor after the views are
        // gone. Clearing the handler drops anything still queued for this activity.
        super.onDestroy();
        if (glowAnimator != null) {
            glowAnimator.cancel();
            glowAnimator = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // In the shown code, the glow is paused only when the warning dialog opens, so this
        // resumes it if the activity returns while it is still paused.
        if (glowAnimator != null && glowAnimator.isPaused()) {
            glowAnimator.resume();
        }
    }

    private void onShowGuideClick(View v) {
        try {
            // Opens the guide screen. Any exception while starting it becomes a long toast
            // carrying the exception message.
            Intent intent = new Intent(this, FullScreenImageActivity.class);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, "Error showing guide: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private void onToggleClick(View v) {
        // The flag and the button label change right away, before the root shell has run. If the
        // shell fails, they still show the new state while the saved preference keeps the old one.
        animationEnabled = !animationEnabled;
        refreshToggleButton();

        // Write the persist.* property via su, then mirror it to private SharedPreferences.
        boolean enabled = animationEnabled;
        // The root shell runs on a worker thread, so a slow grant prompt does not freeze the screen.
        new Thread(() -> {
            try {
                // Commands go to the su process's stdin, one per line, and "exit" closes the shell.
                Process proc = Runtime.getRuntime().exec("su");
                DataOutputStream out = new DataOutputStream(proc.getOutputStream());
                out.writeBytes("setprop persist.sys.aura.anim.enabled " + (enabled ? "true" : "false") + "\n");
                out.writeBytes("exit\n");
                out.flush();
                // Blocks only this worker until the shell runs "exit". A nonzero status, such as a
                // denied root grant, becomes an exception and so skips the preference write.
                int status = proc.waitFor();
                proc.destroy();
                if (status != 0) throw new Exception("su exited with " + status);

                // Preferences are written only when the shell succeeded.
                getSharedPreferences("screen_off_animation", MODE_PRIVATE)
                        .edit()
                        .putBoolean("animation_enabled", enabled)
                        .apply();

                // Toasts are posted back to the UI thread because this code runs on the worker
                // thread. The non-cancelable reboot dialog below opens at the same time, without
                // waiting for the shell's result.
                runOnUiThread(() -> Toast.makeText(this,
                        "Animation " + (enabled ? "Enabled" : "Disabled"),
                        Toast.LENGTH_SHORT).show());
            } catch (Exception e) {
                runOnUiThread(() -> Toast.makeText(this, "Failed to save: " + e.getMessage(), Toast.LENGTH_LONG).show());
            }
        }).start();

        // Ask for reboot so the change takes effect
        new AlertDialog.Builder(this)
                .setTitle("Reboot Required")
                .setMessage(
                        "Animation has been " + (animationEnabled ? "ENABLED" : "DISABLED") +
                                ".\n\nA system reboot is required for changes to take effect.\n\n" +
                                "Reboot now?"
                )
                .setPositiveButton("Reboot Now", this::onToggleRebootConfirm)
                .setNegativeButton("Later", this::showDeferredChangesToast)
                .setCancelable(false)
                .show();
    }

    /**
     * Save button click handler.
     * Writes animation settings via root shell to system properties and to SharedPreferences.
     */
    private void onSaveClick(View v) {
        // The id and speed are snapshotted for the worker. Unlike the toggle, the preferences
        // below are written on the UI thread right away, whatever the shell's outcome, so the
        // spinners restore these values even if setprop failed.
        int animId = animationId;
        int speed = speedMs;
        
        // Write system properties via root shell, on a worker thread so a slow grant prompt does not
        // freeze the screen.
        new Thread(() -> {
            try {
                Process process = Runtime.getRuntime().exec("su");
                DataOutputStream os = new DataOutputStream(process.getOutputStream());
                // All three properties go through one su session, so one root grant covers them.
                // The enabled flag is rewritten from the current toggle state so it stays
                // consistent with the id and speed.
                os.writeBytes("setprop persist.sys.aura.anim.id " + animId + "\n");
                os.writeBytes("setprop persist.sys.aura.anim.speed " + speed + "\n");
                os.writeBytes("setprop persist.sys.aura.anim.enabled " + (animationEnabled ? "true" : "false") + "\n");
                os.writeBytes("exit\n");
                os.flush();
                // A nonzero exit status skips "Settings saved!" and shows "Failed to save" with
                // the status number instead.
                int status = process.waitFor();
                process.destroy();
                if (status != 0) throw new Exception("su exited with " + status);
            
                runOnUiThread(() -> Toast.makeText(this, "Settings saved!", Toast.LENGTH_SHORT).show());
            } catch (Exception e) {
                runOnUiThread(() -> Toast.makeText(this, "Failed to save: " + e.getMessage(), Toast.LENGTH_LONG).show());
            }
        }).start();

        // Also save to private SharedPreferences
        getSharedPreferences("screen_off_animation", MODE_PRIVATE)
                .edit()
                .putInt("animation_id", animId)
                .putInt("animation_speed_ms", speed)
                .apply();

        // Show reboot dialog
        new AlertDialog.Builder(this)
                .setTitle("Reboot Required")
                .setMessage(
                        "Animation settings saved!\n\n" +
                                "A system reboot is required for changes to take effect.\n\n" +
                                "Reboot now?"
                )
                .setPositiveButton("Reboot Now", this::onSaveRebootConfirm)
                .setNegativeButton("Later", this::showSavedToast)
                .setCancelable(false)
                .show();
    }

    private void onComplexPreviewConfirm(DialogInterface dialog, int which) {
        // The user accepted the simplified preview, so it runs the same as for any other
        // animation.
        showPreview();
    }

    private void onGlowingButtonClick(View v) {
        // The glow is paused while the dialog is open. The OK and Cancel handlers, the dismiss
        // listener and onResume each resume it only when it is paused, so repeated resume calls do
        // nothing.
        if (glowAnimator != null) {
            glowAnimator.pause();
        }

        // A custom view inside a themed dialog. Because the dialog is not cancelable, it closes
        // only through its own OK or Cancel buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.WarningDialogTheme);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_warning, null);
        builder.setView(dialogView);
        builder.setCancelable(false);

        AlertDialog dialog = builder.create();

        if (dialog.getWindow() != null) {
            // A transparent window background lets the inflated layout's own background show. A
            // dim of 0.8 darkens the screen behind it heavily.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setDimAmount(0.8f);
        }

        TextView titleText = dialogView.findViewById(R.id.dialog_warning_title);
        TextView messageText = dialogView.findViewById(R.id.dialog_warning_message);
        TextView listText = dialogView.findViewById(R.id.dialog_warning_list);
        Button okButton = dialogView.findViewById(R.id.dialog_warning_ok_button);
        Button cancelButton = dialogView.findViewById(R.id.dialog_warning_cancel_button);

        String message = "⚠️  WARNING - READ CAREFULLY  ⚠️\n\n" +
                "This feature has been tested on:\n" +
                "• Lineage OS\n" +
                "• Rising OS\n" +
                "• Voltage OS\n" +
                "• Superior OS\n" +
                "• CR Droid\n" +
                "• And some other deprecated ROMs\n\n" +
                "❌ WARNING FOR OLDER ROMS:\n" +
                "On older/unsupported ROMs, this feature may cause a BLANK SCREEN when screen off occurs.\n\n" +
                "⚠️ IF YOU FACE BLANK SCREEN:\n" +
                "1. Force reboot by holding POWER button for 30 seconds\n" +
                "2. After reboot, UNLOCK your device\n" +
                "3. IMMEDIATELY go to LSPosed Manager\n" +
                "4. UNCHECK the System Framework module\n\n" +
                "🔴 YOU ARE RESPONSIBLE FOR ANY ISSUES!";

        messageText.setText(message);
        // Both buttons take the dialog so they can dismiss it. Dismissal then also fires the
        // listener set below.
        okButton.setOnClickListener(view -> onWarningAcknowledged(dialog, view));
        cancelButton.setOnClickListener(view -> dismissWarningDialog(dialog, view));
        // The dismiss listener runs after either button, so the glow resumes however the dialog is
        // closed.
        dialog.setOnDismissListener(this::onWarningDismissed);
        dialog.show();
    }

    // Warning dialog button callbacks
    private void onWarningAcknowledged(AlertDialog dialog, View v) {
        // Dismisses first, then resumes the glow and shows a long acknowledgement toast; Cancel
        // does the same without the toast.
        dialog.dismiss();
        if (glowAnimator != null && glowAnimator.isPaused()) {
            glowAnimator.resume();
        }
        Toast.makeText(this, "⚠️ Warning acknowledged - You are responsible!", Toast.LENGTH_LONG).show();
    }

    private void dismissWarningDialog(AlertDialog dialog, View v) {
        dialog.dismiss();
        if (glowAnimator != null && glowAnimator.isPaused()) {
            glowAnimator.resume();
        }
    }

    private void onWarningDismissed(DialogInterface dialog) {
        if (glowAnimator != null && glowAnimator.isPaused()) {
            glowAnimator.resume();
        }
    }

    public static void onWarningDismissed(ScreenOffAnimationActivity activity, DialogInterface dialog) {
        // A static bridge that forwards to the private instance method of the given activity.
        activity.onWarningDismissed(dialog);
    }

    private void updateGlowColor(ValueAnimator animation) {
        // Each frame's value is a packed ARGB color blended by the ArgbEvaluator set in onCreate.
        int animatedValue = (int) animation.getAnimatedValue();
        GradientDrawable drawable = 
            (GradientDrawable) glowingWarningButton.getBackground();
        if (drawable != null) {
            drawable.setColor(animatedValue);
            // Keep the animated alpha, at least half opaque, on a fixed red stroke
            int glowColor = (animatedValue & 0xFF000000) | 0x80FF1744;
            drawable.setStroke(8, glowColor);
        }
    }

    private void onToggleRebootConfirm(DialogInterface dialog, int which) {
        // Both reboot dialogs, from the toggle and from save, route their positive button to the
        // same rebootDevice.
        rebootDevice();
    }

    private void onSaveRebootConfirm(DialogInterface dialog, int which) {
        rebootDevice();
    }

    private void showSavedToast(DialogInterface dialog, int which) {
        // Used for the "Later" choice, so the user is told the change waits for a reboot.
        Toast.makeText(this, "Settings saved! Reboot required.", Toast.LENGTH_LONG).show();
    }
    private void showDeferredChangesToast(DialogInterface dialog, int which) {
        Toast.makeText(this, "Changes will apply after reboot.", Toast.LENGTH_LONG).show();
    }

    /**
     * Preview button handler.
     * Warns first for animations whose preview is simplified.
     */
    private void onPreviewClick(View v) {
        // Check if animation is complex (Spiral or Scanline)
        if (isComplexAnimation(animationId)) {
            // Show warning dialog for complex animations
            String animName = animationNames[animationId];
            // Only animations 4 and 7 reach this dialog. Cancel passes a null listener, so it only
            // closes the dialog and no preview runs.
            new AlertDialog.Builder(this)
                    .setTitle("⚠️ Complex Animation Preview")
                    .setMessage("The \"" + animName + "\" animation uses advanced OpenGL ES effects " +
                            "that cannot be fully previewed in this simple view.\n\n" +
                            "• The actual animation on screen off will look different\n" +
                            "• For best results, save the animation and reboot to see the real effect\n\n" +
                            "Do you still want to preview?")
                    .setPositiveButton("Preview Anyway", this::onComplexPreviewConfirm)
                    .setNegativeButton("Cancel", null)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        } else {
            // For every other id, the preview starts straight away with no confirmation.
            showPreview();
        }
    }

    public static boolean isComplexAnimation(int animationId) {
        // These ids must match the two warning cases in updateWarningCard and the simplified
        // branches of applyPreviewFrame.
        return animationId == 4 || animationId == 7; // Spiral or Scanline
    }

    // Shows a hint card for animations whose preview is simplified
    public static void updateWarningCard(
            ScreenOffAnimationActivity activity,
            int animationId) {
        // If the layout lacks either view, the method does nothing, so the card is neither shown
        // nor hidden.
        LinearLayout warningCard = activity.findViewById(R.id.warning_card);
        TextView warningText = activity.findViewById(R.id.warning_text);

        if (warningCard != null && warningText != null) {
            // The card appears only for ids 4 and 7, each with its own text. Any other id hides it
            // with GONE, so it takes no space.
            if (animationId == 4) { // Spiral Vortex
                warningCard.setVisibility(View.VISIBLE);
                warningText.setText("Spiral Vortex uses advanced OpenGL transformations. " +
                        "The preview is simplified - reboot your device to see the full spinning vortex effect with proper scaling and rotation.");
            } else if (animationId == 7) { // Scanline Wipe
                warningCard.setVisibility(View.VISIBLE);
                warningText.setText("Scanline Wipe uses RGB channel separation and two-phase collapse. " +
                        "The preview shows the structure but actual effect includes red/green/blue color splitting. Reboot to see the real effect.");
            } else {
                warningCard.setVisibility(View.GONE);
            }
        }
    }

    public final void showPreview() {
        // The content view is drawn into its drawing cache and copied into a bitmap before the
        // cache is turned off again. The overlay then shows a still image of the screen as it was
        // at the click.
        final View rootView = findViewById(android.R.id.content);
        rootView.setDrawingCacheEnabled(true);
        Bitmap screenshot = Bitmap.createBitmap(rootView.getDrawingCache());
        rootView.setDrawingCacheEnabled(false);
        
        
        final ImageView overlay = new ImageView(this);
        overlay.setImageBitmap(screenshot);
        overlay.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The root of the content view is the window's top-level FrameLayout. Adding a
        // MATCH_PARENT child there places the snapshot over everything on screen.
        final FrameLayout rootLayout = (FrameLayout) rootView.getRootView();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        rootLayout.addView(overlay, params);
        // The id and speed are fixed for this run, so changing a spinner mid-preview does not
        // alter the animation already playing.
        final int finalAnimationId = animationId;
        final int finalSpeedMs = speedMs;
        
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);

        animator.setDuration(finalSpeedMs);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());

        // A one-element array lets the lambda record the first frame's time. Progress comes from
        // uptime, not the animator's fraction, so the easing interpolator does not shape it. With
        // 400 ms, a frame 200 ms after the first one gets progress 0.5, clamped to 1 at the end.
        final long[] startTime = {-1};
        
        animator.addUpdateListener(animation -> {
            if (startTime[0] == -1) startTime[0] = SystemClock.uptimeMillis();
            float elapsed = (float)(SystemClock.uptimeMillis() - startTime[0]);
            float progress = Math.min(1.0f, elapsed / finalSpeedMs);
            applyPreviewFrame(overlay, finalAnimationId, progress);
        });
        
        // The listener receives the activity, the root layout, the overlay and the animation id,
        // for the animator's lifecycle events.
        animator.addListener(new PreviewAnimatorListener(this,rootLayout, overlay, finalAnimationId));
        
        animator.start();
        
        // The toast adds "(simplified preview)" for the two ids that isComplexAnimation flags.
        Toast.makeText(this, "Previewing: " + animationNames[finalAnimationId] + 
            (isComplexAnimation(finalAnimationId) ? " (simplified preview)" : ""), 
            Toast.LENGTH_SHORT).show();
    }

    public static void applyPreviewFrame(ImageView overlay, int animationId, float progress) {
        // Every property is reset before each frame, so a case only sets what it changes and never
        // inherits transforms from an earlier frame. This is also why cases 6 and 9 can call this
        // method again with id 0.
        overlay.setTranslationX(0);
        overlay.setTranslationY(0);
        overlay.setScaleX(1.0f);
        overlay.setScaleY(1.0f);
        overlay.setRotation(0);
        overlay.setAlpha(1.0f);
        overlay.setPivotX(overlay.getWidth() / 2f);
        overlay.setPivotY(overlay.getHeight() / 2f);
        overlay.setColorFilter(null);

        // An id with no matching case leaves the overlay at the reset state: full size, opaque and
        // unfiltered.
        switch (animationId) {
            case 0: // Classic CRT (horizontal slit)
                // For the first 70% of the run, the height squashes to a line; then the width
                // shrinks while the height stays at 0.05. At 0.35, vProgress is 0.5, giving scaleY
                // 0.5. At 0.85, hProgress is 0.5, giving scaleX 0.5. Alpha falls linearly from 1
                // to 0.5 over the whole run.
                if (progress < 0.7f) {
                    float vProgress = progress / 0.7f;
                    overlay.setScaleY(1.0f - vProgress);
                    overlay.setPivotY(overlay.getHeight() / 2f);
                    overlay.setTranslationY(0);
                    overlay.setScaleX(1.0f);
                    overlay.setTranslationX(0);
                } else {
                    float hProgress = (progress - 0.7f) / 0.3f;
                    overlay.setScaleX(1.0f - hProgress);
                    overlay.setPivotX(overlay.getWidth() / 2f);
                    overlay.setTranslationX(0);
                    overlay.setScaleY(0.05f);
                    overlay.setTranslationY(0);
                }
                overlay.setAlpha(1.0f - progress * 0.5f);
                break;

            case 1: // Fade Shrink (all directions)
                // One factor drives width, height and alpha together, so at 0.25 the overlay is
                // 75% size and 75% opaque.
                float scale = 1.0f - progress;
                overlay.setPivotX(overlay.getWidth() / 2f);
                overlay.setPivotY(overlay.getHeight() / 2f);
                overlay.setScaleX(scale);
                overlay.setScaleY(scale);
                overlay.setAlpha(scale);
                overlay.setTranslationX(0);
                overlay.setTranslationY(0);
                break;

            case 2: // Vertical Blind
                // Only the height collapses, about the vertical center, while the opacity falls at
                // the same rate.
                float vScale = 1.0f - progress;
                overlay.setPivotY(overlay.getHeight() / 2f);
                overlay.setScaleY(vScale);
                overlay.setScaleX(1.0f);
                overlay.setTranslationX(0);
                overlay.setTranslationY(0);
                overlay.setAlpha(vScale);
                break;

            case 3: // Horizontal Blind
                // The horizontal counterpart of case 2: the width collapses about the center.
                float hScale = 1.0f - progress;
                overlay.setPivotX(overlay.getWidth() / 2f);
                overlay.setScaleX(hScale);
                overlay.setScaleY(1.0f);
                overlay.setTranslationX(0);
                overlay.setTranslationY(0);
                overlay.setAlpha(hScale);
                break;

            case 4: // Spiral Vortex - Simplified for preview
                // Scale falls from 1 to 0.2 over two full turns (4π radians, 720 degrees). The
                // offsets follow sine and cosine at different rates, growing with progress. At
                // 0.5, the angle is 2π, so tx is 0. ty is cos(2.6π) times 0.25, about -0.077,
                // which moves the overlay up by about 3.9% of its height, at scale 0.6 and 360
                // degrees of rotation.
                float spiralScale = 1.0f - progress * 0.8f;
                float angle = progress * (float) Math.PI * 4;
                float tx = (float) Math.sin(angle) * progress * 0.5f;
                float ty = (float) Math.cos(angle * 1.3f) * progress * 0.5f;

                float translationX = tx * overlay.getWidth() * 0.5f;
                float translationY = ty * overlay.getHeight() * 0.5f;

                overlay.setPivotX(overlay.getWidth() / 2f);
                overlay.setPivotY(overlay.getHeight() / 2f);
                overlay.setScaleX(spiralScale);
                overlay.setScaleY(spiralScale);
                overlay.setTranslationX(translationX);
                overlay.setTranslationY(translationY);
                overlay.setRotation(angle * (180f / (float) Math.PI));
                overlay.setAlpha(1.0f - progress);
                break;

            case 5: // Heavily Glitchy
                // Before layout, the width and height are 0, so this case does nothing and the
                // overlay keeps its reset values.
                if (overlay.getWidth() > 0 && overlay.getHeight() > 0) {
                    if (progress < 0.6f) {
                        // Violent glitch phase
                        float glitchProgress = progress / 0.6f;
                        // Intensity falls from 1 to 0 across the glitch phase, which covers the
                        // first 60% of the run, so the jitter, distortion and rotation all weaken
                        // toward its end.
                        float intensity = 1.0f - glitchProgress;

                        // Random jitter (like old TV static)
                        float jitterX = (float)(Math.random() * intensity * 0.3f);
                        float jitterY = (float)(Math.random() * intensity * 0.1f);

                        // Sine wave distortion (like signal loss)
                        float distortion = (float)(Math.sin(progress * Math.PI * 8) * 0.3f * intensity);

                        overlay.setTranslationX((jitterX * 0.1f + distortion) * overlay.getWidth() * 0.3f);
                        overlay.setTranslationY(jitterY * 0.1f * overlay.getHeight() * 0.3f);

                        // RGB color separation effect
                        int greenLevel = (int)(Math.random() * 127 + 128);

                        overlay.setColorFilter(Color.argb(128, 0, greenLevel, 0),
                                PorterDuff.Mode.MULTIPLY);

                        // Apply color filter to mimic RGB shift
                        android.graphics.ColorMatrix colorMatrix =
                                new android.graphics.ColorMatrix();

                        // Simulate red channel shift
                        android.graphics.ColorMatrix red = new android.graphics.ColorMatrix();
                        red.setScale(1.5f, 0.2f, 0.2f, 1.0f);

                        // Simulate green channel shift
                        android.graphics.ColorMatrix green = new android.graphics.ColorMatrix();
                        green.setScale(0.2f, 1.5f, 0.2f, 1.0f);

                        // Simulate blue channel shift
                        android.graphics.ColorMatrix blue = new android.graphics.ColorMatrix();
                        blue.setScale(0.2f, 0.2f, 1.5f, 1.0f);

                        // The three scale matrices multiply channel by channel. Red, green and
                        // blue each end up at 1.5 × 0.2 × 0.2 = 0.06, and alpha stays at 1.
                        colorMatrix.postConcat(red);
                        colorMatrix.postConcat(green);
                        colorMatrix.postConcat(blue);

                        overlay.setColorFilter(new android.graphics.ColorMatrixColorFilter(colorMatrix));

                        // Glitch effect: random flashes
                        if (Math.random() > 0.7f) {
                            // With a chance of about 0.3 per frame, an additive red tint replaces
                            // the matrix filter, since an ImageView holds one color filter at a
                            // time.
                            overlay.setColorFilter(Color.argb(100, 255, 0, 0), PorterDuff.Mode.ADD);
                        }

                        // Random rotation during glitch
                        if (intensity > 0.3f) {
                            float glitchRotation = (float)(Math.sin(progress * Math.PI * 12) * 5.0f * intensity);
                            overlay.setRotation(glitchRotation);
                        }

                        // Random alpha fluctuations
                        if (Math.random() > 0.5f - intensity * 0.3f) {
                            overlay.setAlpha((float)Math.random() * 0.7f + 0.3f);
                        } else {
                            overlay.setAlpha(1.0f);
                        }

                        // Fade out at the end of the glitch phase
                        if (progress > 0.5f) {
                            // From progress 0.5 to 0.6, this overrides the alpha set above and
                            // fades from 1 to 0; at 0.55, alpha is 0.5.
                            overlay.setAlpha(1.0f - (progress - 0.5f) / 0.1f);
                        }
                    } else {
                        // After glitch phase: smooth transition to CRT-style collapse
                        float finalProgress = (progress - 0.6f) / 0.4f;

                        overlay.setColorFilter(null);
                        overlay.setRotation(0);
                        overlay.setTranslationX(0);
                        overlay.setTranslationY(0);

                        if (finalProgress < 0.7f) {
                            float vProgress = finalProgress / 0.7f;
                            overlay.setScaleY(1.0f - vProgress);
                            overlay.setPivotY(overlay.getHeight() / 2f);
                            // 1 - (1 - v) is just v, so the squashing line slides down by up to
                            // half the height. At finalProgress 0.35, v is 0.5, giving scaleY 0.5
                            // and a shift of a quarter of the height.
                            overlay.setTranslationY((1.0f - (1.0f - vProgress)) * overlay.getHeight() / 2f);
                            overlay.setScaleX(1.0f);
                            overlay.setTranslationX(0);
                            overlay.setAlpha(1.0f - finalProgress * 0.5f);
                        } else {
                            float hProgress = (finalProgress - 0.7f) / 0.3f;
                            overlay.setScaleX(1.0f - hProgress);
                            overlay.setPivotX(overlay.getWidth() / 2f);
                            // The line shrinks in width while sliding right by up to half the
                            // width, and it sits half the height below its starting place.
                            overlay.setTranslationX((1.0f - (1.0f - hProgress)) * overlay.getWidth() / 2f);
                            overlay.setScaleY(0.05f);
                            overlay.setTranslationY(overlay.getHeight() / 2f);
                            overlay.setAlpha(1.0f - finalProgress);
                        }

                        // Final fade out
                        if (finalProgress > 0.9f) {
                            // In the last 10%, this replaces the alpha set above with a fade from
                            // 1 to 0; at 0.95, alpha is 0.5.
                            overlay.setAlpha(1.0f - (finalProgress - 0.9f) / 0.1f);
                        }
                    }
                }
                break;

            case 6: // Old TV Off - CRT style
                if (progress < 0.1f) {
                    // Initial bright burst (phosphor glow)
                    overlay.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                    overlay.setAlpha(1.0f);
                } else {
                    // CRT collapse
                    overlay.setColorFilter(null);
                    // After the first 10%, the rest of the run is stretched over the classic CRT
                    // case. At 0.55, the inner progress is 0.5, giving scaleY 1 - 0.5 / 0.7, about
                    // 0.29.
                    applyPreviewFrame(overlay, 0, (progress - 0.1f) / 0.9f);
                }
                break;

            case 7: // Scanline Wipe - Simplified
                // Phase 1: vertical collapse (0.0 to 0.7 of progress)
                if (progress < 0.7f) {
                    float collapseProgress = progress / 0.7f; // 0.0 to 1.0

                    // Per-channel power curves
                    float redPower = (float)Math.pow(collapseProgress, 0.8f);
                    float greenPower = (float)Math.pow(collapseProgress, 1.0);
                    float bluePower = (float)Math.pow(collapseProgress, 1.2f);

                    float redHeight = (1.0f - redPower) * overlay.getHeight();
                    float greenHeight = (1.0f - greenPower) * overlay.getHeight();
                    float blueHeight = (1.0f - bluePower) * overlay.getHeight();

                    // Clamp to minimum size
                    float minSize = 5.0f;
                    redHeight = Math.max(minSize, redHeight);
                    greenHeight = Math.max(minSize, greenHeight);
                    blueHeight = Math.max(minSize, blueHeight);

                    // Alpha falls from 1 at the start to 0.3 at the end of this phase.
                    float fadeAlpha = 1.0f - collapseProgress * 0.7f;
                    overlay.setAlpha(fadeAlpha);

                    // The preview scales by the green channel's curve
                    float scaleY = 1.0f - greenPower;

                    // Apply transforms
                    overlay.setPivotY(overlay.getHeight() / 2f);
                    // Since greenPower equals collapseProgress, scaleY is 1 - progress / 0.7. It is
                    // held at no less than 0.05, the slit that phase 2 keeps.
                    overlay.setScaleY(scaleY < 0.05f ? 0.05f : scaleY);
                    overlay.setScaleX(1.0f);
                    overlay.setTranslationX(0);
                    overlay.setTranslationY(0);
                }
                // Phase 2: Horizontal CRT Collapse (0.7 to 1.0 of progress)
                else {
                    // crtProgress runs from 1 at progress 0.7 down to 0 at the end.
                    float crtProgress = 1.0f - (progress - 0.7f) / 0.3f; // 1.0 to 0.0
                    float crtCurve = (float)Math.pow(crtProgress, 1.2f);

                    // While crtProgress is at least 0.98 (progress up to about 0.706), the overlay
                    // is hidden. At progress 0.73, crtProgress is 0.9 and the curve is about
                    // 0.881, so scaleX is about 0.163, brightness is 0.19 × 255 = 48, and alpha is
                    // 0.28.
                    if (crtProgress < 0.98f) {
                        float crtScale = 1.0f - crtCurve * 0.95f;
                        if (crtScale < 0.02f) crtScale = 0.02f; // Keep small size

                        overlay.setPivotX(overlay.getWidth() / 2f);
                        overlay.setScaleX(crtScale);
                        overlay.setScaleY(0.05f);
                        overlay.setPivotY(overlay.getHeight() / 2f);
                        overlay.setTranslationX(0);
                        overlay.setTranslationY(0);

                        // Dark tint
                        int brightness = (int)((1.0f - crtProgress * 0.9f) * 255);
                        overlay.setColorFilter(Color.argb(255, brightness, brightness, brightness),
                                PorterDuff.Mode.MULTIPLY);

                        overlay.setAlpha(1.0f - crtProgress * 0.8f);
                    } else {
                        overlay.setAlpha(0.0f);
                    }
                }
                break;

            case 8: // Ripple Effect
                // Scale stops at half size while the overlay fades out completely.
                float rippleScale = 1.0f - progress * 0.5f;
                overlay.setPivotX(overlay.getWidth() / 2f);
                overlay.setPivotY(overlay.getHeight() / 2f);
                overlay.setScaleX(rippleScale);
                overlay.setScaleY(rippleScale);
                overlay.setAlpha(1.0f - progress);
                break;

            case 9: // Glitchy CRT - Enhanced
                // For the first 30% of the run, the overlay jumps right by a random amount of up
                // to 50 pixels, shrinking as the phase goes on, with a magenta multiply tint on
                // about 30% of frames. The rest of the run maps onto classic CRT; at 0.65, the
                // inner progress is 0.5.
                if (progress < 0.3f) {
                    // Glitch phase with color shifting
                    float glitch = progress / 0.3f;

                    // Horizontal shift
                    float glitchShift = (float)(Math.random() * 50 * (1.0f - glitch));

                    overlay.setTranslationX(glitchShift);

                    // Random color overlay
                    if (Math.random() > 0.7f) {
                        overlay.setColorFilter(Color.MAGENTA, PorterDuff.Mode.MULTIPLY);
                    }

                    overlay.setAlpha(1.0f);
                } else {
                    // CRT phase (like classic)

                    overlay.setColorFilter(null);
                    // Apply classic CRT animation for remaining progress
                    applyPreviewFrame(overlay, 0, (progress - 0.3f) / 0.7f);
                }
                break;

            case 10: // Swipe Left
                // Swipes move the overlay by its full width or height, so it is fully off its
                // starting place and fully transparent at progress 1.
                overlay.setTranslationX(-overlay.getWidth() * progress);
                overlay.setAlpha(1.0f - progress);
                break;

            case 11: // Swipe Right
                overlay.setTranslationX(overlay.getWidth() * progress);
                overlay.setAlpha(1.0f - progress);
                break;

            case 12: // Swipe Up
                overlay.setTranslationY(-overlay.getHeight() * progress);
                overlay.setAlpha(1.0f - progress);
                break;

            case 13: // Swipe Down
                overlay.setTranslationY(overlay.getHeight() * progress);
                overlay.setAlpha(1.0f - progress);
                break;

            case 14: // Zoom Out
                // Scale goes to 0 but alpha only to 0.5, so the snapshot stays half opaque as it
                // vanishes.
                float zoomOut = 1.0f - progress;
                overlay.setPivotX(overlay.getWidth() / 2f);
                overlay.setPivotY(overlay.getHeight() / 2f);
                overlay.setScaleX(zoomOut);
                overlay.setScaleY(zoomOut);
                overlay.setAlpha(1.0f - progress * 0.5f);
                break;

            case 15: // Zoom In
                // Grows to twice its size at the center while fading to nothing.
                float zoomIn = 1.0f + progress;
                overlay.setPivotX(overlay.getWidth() / 2f);
                overlay.setPivotY(overlay.getHeight() / 2f);
                overlay.setScaleX(zoomIn);
                overlay.setScaleY(zoomIn);
                overlay.setAlpha(1.0f - progress);
                break;

            case 16: // Rotate Shrink
                float rotScale = 1.0f - progress;
                overlay.setPivotX(overlay.getWidth() / 2f);
                overlay.setPivotY(overlay.getHeight() / 2f);
                overlay.setScaleX(rotScale);
                overlay.setScaleY(rotScale);
                // One full clockwise turn while shrinking and fading together.
                overlay.setRotation(progress * 360f);
                overlay.setAlpha(rotScale);
                break;

            case 17: // Rotate Grow
                float growScale = 1.0f + progress;
                overlay.setPivotX(overlay.getWidth() / 2f);
                overlay.setPivotY(overlay.getHeight() / 2f);
                overlay.setScaleX(growScale);
                overlay.setScaleY(growScale);
                // One full counterclockwise turn while growing to twice its size and fading out.
                overlay.setRotation(-progress * 360f);
                overlay.setAlpha(1.0f - progress);
                break;

            case 18: // Diagonal CRT (Top-Right)
                float diagScaleTR = 1.0f - progress;
                // The pivot is the top-right corner, so the shrinking snapshot collapses toward
                // that corner.
                overlay.setPivotX(overlay.getWidth());
                overlay.setPivotY(0);
                overlay.setScaleX(diagScaleTR);
                overlay.setScaleY(diagScaleTR);
                overlay.setAlpha(diagScaleTR);
                break;

            case 19: // Diagonal CRT (Bottom-Left)
                float diagScaleBL = 1.0f - progress;
                // The pivot is the bottom-left corner, so the overlay collapses toward it.
                overlay.setPivotX(0);
                overlay.setPivotY(overlay.getHeight());
                overlay.setScaleX(diagScaleBL);
                overlay.setScaleY(diagScaleBL);
                overlay.setAlpha(diagScaleBL);
                break;
        }
    }

    /**
     * Reboot the device.
     */
    public final void rebootDevice() {
        // The toast is shown before any attempt. If reflection cannot find
        // PowerManager.reboot(String), or the call throws (failures inside reboot arrive wrapped
        // in InvocationTargetException), the code falls back to running su -c reboot.
        Toast.makeText(this, "Rebooting device...", Toast.LENGTH_SHORT).show();
        try {
            // Try PowerManager.reboot() first
            android.os.PowerManager pm = (android.os.PowerManager) getSystemService(
                    Context.POWER_SERVICE);
            // Call reboot(String) via reflection
            java.lang.reflect.Method rebootMethod = pm.getClass().getMethod(
                    "reboot", String.class);
            rebootMethod.invoke(pm, "Rebooting for animation update");
        } catch (Exception e) {
            // Fallback to 'su' only if PowerManager fails
            try {
                // Not waited on: a denied root request produces no message. Only an exception from
                // exec itself, such as a missing su binary, reaches the manual-reboot toast.
                Runtime.getRuntime().exec(new String[]{"su", "-c", "reboot"});
            } catch (Exception ex) {
                Toast.makeText(this, "Failed to reboot. Please reboot manually.",
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    public final void refreshToggleButton() {
        // Null-checked because it can be called before the view lookup has set the field. The
        // label and background drawable both follow animationEnabled.
        if (toggleAnimationButton != null) {
            if (animationEnabled) {
                toggleAnimationButton.setText("ENABLED");
                toggleAnimationButton.setBackgroundResource(R.drawable.button_bg_toggle_enabled);
            } else {
                toggleAnimationButton.setText("DISABLED");
                toggleAnimationButton.setBackgroundResource(R.drawable.button_bg_toggle_disabled);
            }
        }
    }
}
