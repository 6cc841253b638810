/*
 * Screen for choosing a notification style, which shows a grid of 43 preset styles with the
 * current one marked. On creation it shows an animated loading indicator and gets storage access
 * first. On Android 11 and up that means all-files access through a settings screen; on older
 * versions it uses a runtime permission request. Once access is granted, runStyleTask hands a weak
 * reference to the activity to LoadStylesTask. That task calls back through the public static
 * wrappers to update the status text, build the list and hide the indicator. Style preferences
 * live in the "notification_style_prefs" SharedPreferences, held by an OverlayInstaller. Reboot
 * confirmation clears the "pending_reboot" flag and reboots through a root command.
 */
package pelbedex.gnanesh.auraofgnanesh.xposed.modules.NotificationStyles;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.ref.WeakReference;

import unnamed.LoadStylesTask;
import unnamed.OverlayInstaller;
import unnamed.PermissionCompat;
import unnamed.StyleAdapter;
import unnamed.StyleItem;

import pelbedex.gnanesh.auraofgnanesh.R;

@SuppressWarnings({"CanBeFinal", "FieldCanBeLocal", "RedundantSuppression"})
public class NotificationStylesActivity extends AppCompatActivity {

    // Request code for the runtime permission request on Android 10 and below; matched in
    // onRequestPermissionsResult.
    private static final int STORAGE_PERMISSION_CODE = 1001;
    // Request code for the all-files-access settings screen on Android 11 and up; matched in
    // onActivityResult.
    private static final int MANAGE_STORAGE_PERMISSION_CODE = 1002;

    // Holds the style previews; setLoading hides it while the loading container is visible and
    // shows it otherwise.
    public GridView gridView;
    public LinearLayout backButton;

    // Modern loading indicators
    public FrameLayout loadingContainer;

    // Animated dots indicator
    public View dotOne;
    public View dotTwo;
    public View dotThree;
    // Each animator is inflated once in onCreate, then retargeted and restarted every time
    // setLoading(true) runs.
    public Animator dotOneAnimator;
    public Animator dotTwoAnimator;
    public Animator dotThreeAnimator;

    // Centralized style settings and preferences
    public OverlayInstaller styleSettings;
    public StyleAdapter adapter;
    public java.util.ArrayList<StyleItem> styles;

    // Mirrors the last value passed to setLoading.
    public boolean loading = false;
    public boolean storageGranted = false;
    // Set in onDestroy; volatile, so code on other threads that reads it sees the update without
    // extra locking.
    public volatile boolean destroyed = false;

    // Loading state text views
    public TextView loadingTitle;
    public TextView loadingSubtitle;
    // Same value as RESULT_CANCELED.
    public static final int RESULT_NONE = RESULT_CANCELED;

    // The three status helpers keep the same title and change only the subtitle; other classes
    // reach them through the static show*Status wrappers.
    private void fetchingStatus() {
        setLoadingText("Loading Notification Styles...", "Fetching available styles...");
    }

    private void processingStatus() {
        setLoadingText("Loading Notification Styles...", "Processing style data...");
    }

    private void preparingStatus() {
        setLoadingText("Loading Notification Styles...", "Preparing previews...");
    }

    private void hideLoadingIndicator() {
        setLoading(false);
    }

    // Builds the style list and binds it to the grid. It must run on a thread with a Looper,
    // because it touches gridView and creates a Handler. The selected id starts as the saved
    // "current_style" preference, or "default". It is then replaced by whichever overlay package
    // is actually enabled, so the live system state wins over the stored preference.
    private void loadStyleListBody() {

        // Get available styles
        java.util.ArrayList<StyleItem> availableStyles = new java.util.ArrayList<>();

        // Saved style preference
        String currentStyle = styleSettings.prefs.getString("current_style", "default");

        // Check which style is currently applied (not just preference)
        for (int i = 1; i <= 43; i++) {
            // The grep pattern ends in $, so probing NFN1 does not also match the lines for NFN10
            // to NFN19. The escaped \[x\] matches the literal marker that "cmd overlay list"
            // prints beside enabled overlays.
            String nfnPackage = "com.example.aura.overlay.NFN" + i;
            String result = OverlayInstaller.runRootCommandWithTimeout(
                    "cmd overlay list | grep '\\[x\\] " + nfnPackage + "$'"
            );
            if (result.contains("[x]")) {
                String nfnType = "NFN" + i;
                // Turns the enabled overlay number into a style id. For example, if NFN5 is
                // enabled, currentStyle becomes "neumorph". NFN1 is not listed, so it falls to
                // default and gives "default".
                currentStyle = switch (nfnType) {
                    case "NFN2" -> "layers";
                    case "NFN3" -> "thin_outline";
                    case "NFN4" -> "bottom_outline";
                    case "NFN5" -> "neumorph";
                    case "NFN6" -> "stack";
                    case "NFN7" -> "side_stack";
                    case "NFN8" -> "outline";
                    case "NFN9" -> "leafy_outline";
                    case "NFN10" -> "lighty";
                    case "NFN11" -> "neumorph_outline";
                    case "NFN12" -> "cyberponk";
                    case "NFN13" -> "cyberponk_v2";
                    case "NFN14" -> "thread_line";
                    case "NFN15" -> "faded";
                    case "NFN16" -> "dumbbell";
                    case "NFN17" -> "semi_transparent";
                    case "NFN18" -> "pitch_black";
                    case "NFN19" -> "duoline";
                    case "NFN20" -> "ios";
                    case "NFN21" -> "neon";
                    case "NFN22" -> "neon_green";
                    case "NFN23" -> "cyan_border";
                    case "NFN24" -> "sunset_ember";
                    case "NFN25" -> "ocean_depths";
                    case "NFN26" -> "purple_haze";
                    case "NFN27" -> "forest_mist";
                    case "NFN28" -> "golden_hour";
                    case "NFN29" -> "cherry_blossom";
                    case "NFN30" -> "electric_blue";
                    case "NFN31" -> "lava_flow";
                    case "NFN32" -> "iceberg";
                    case "NFN33" -> "midnight_galaxy";
                    case "NFN34" -> "aurora";
                    case "NFN35" -> "deep_sapphire";
                    case "NFN36" -> "neon_paradise";
                    case "NFN37" -> "royal_velvet";
                    case "NFN38" -> "ocean_breeze";
                    case "NFN39" -> "cyberpunk";
                    case "NFN40" -> "electric_indigo";
                    case "NFN41" -> "tropical_lagoon";
                    case "NFN42" -> "purple_rain";
                    case "NFN43" -> "arctic_blue";
                    default -> "default";
                };
                break;
            }
        }

        // Default style
        availableStyles.add(new StyleItem("default", "Default",
                R.drawable.preview_notification_default,
                "Standard rounded corners"));

        // Layers style
        availableStyles.add(new StyleItem("layers", "Layers",
                R.drawable.preview_notification_layers,
                "Layered background effect"));

        // Thin Outline style
        availableStyles.add(new StyleItem("thin_outline", "Thin Outline",
                R.drawable.preview_notification_thin_outline,
                "Thin colored border"));

        // Bottom Outline style
        availableStyles.add(new StyleItem("bottom_outline", "Bottom Outline",
                R.drawable.preview_notification_bottom_outline,
                "Outline only on bottom edge"));

        // Neumorph style
        availableStyles.add(new StyleItem("neumorph", "Neumorph",
                R.drawable.preview_notification_neumorph,
                "Neumorphic design"));

        // Stack style
        availableStyles.add(new StyleItem("stack", "Stack",
                R.drawable.preview_notification_stack,
                "Stacked layers"));

        // Side Stack style
        availableStyles.add(new StyleItem("side_stack", "Side Stack",
                R.drawable.preview_notification_side_stack,
                "Stacked on the side"));

        // Outline style
        availableStyles.add(new StyleItem("outline", "Outline",
                R.drawable.preview_notification_outline,
                "Colored outline only"));

        // Leafy Outline style
        availableStyles.add(new StyleItem("leafy_outline", "Leafy Outline",
                R.drawable.preview_notification_leafy_outline,
                "Leaf-shaped outline"));

        // Lighty style
        availableStyles.add(new StyleItem("lighty", "Lighty",
                R.drawable.preview_notification_lighty,
                "Light background with shadow"));

        // Neumorph Outline style
        availableStyles.add(new StyleItem("neumorph_outline", "Neumorph Outline",
                R.drawable.preview_notification_neumorph_outline,
                "Neumorphic with outline"));

        // Cyberponk style
        availableStyles.add(new StyleItem("cyberponk", "Cyberponk",
                R.drawable.preview_notification_cyberponk,
                "Neon cyber style"));

        // Cyberponk V2 style
        availableStyles.add(new StyleItem("cyberponk_v2", "Cyberponk V2",
                R.drawable.preview_notification_cyberponk_v2,
                "Neon cyber style v2"));

        // Thread Line style
        availableStyles.add(new StyleItem("thread_line", "Thread Line",
                R.drawable.preview_notification_thread_line,
                "Thread-like border"));

        // Faded style
        availableStyles.add(new StyleItem("faded", "Faded",
                R.drawable.preview_notification_faded,
                "Semi-transparent background"));

        // Dumbbell style
        availableStyles.add(new StyleItem("dumbbell", "Dumbbell",
                R.drawable.preview_notification_dumbbell,
                "Pill-shaped with center cutout"));

        // Semi Transparent style
        availableStyles.add(new StyleItem("semi_transparent", "Semi Transparent",
                R.drawable.preview_notification_semi_transparent,
                "Translucent background"));

        // Pitch Black style
        availableStyles.add(new StyleItem("pitch_black", "Pitch Black",
                R.drawable.preview_notification_pitch_black,
                "Pure black background"));

        // Duoline style
        availableStyles.add(new StyleItem("duoline", "Duoline",
                R.drawable.preview_notification_duoline,
                "Double line border"));

        // iOS style
        availableStyles.add(new StyleItem("ios", "iOS",
                R.drawable.preview_notification_ios,
                "iOS-style rounded top corners"));

        // Neon style
        availableStyles.add(new StyleItem("neon", "Neon Glow",
                R.drawable.preview_notification_nfn21,
                "Cyan neon glow effect"));

        // NFN22 - Neon Green
        availableStyles.add(new StyleItem("neon_green", "Neon Green",
                R.drawable.preview_notification_nfn22,
                "Pure black with neon green border"));

        // NFN23 - Cyan Border
        availableStyles.add(new StyleItem("cyan_border", "Cyan Border",
                R.drawable.preview_notification_nfn23,
                "Elegant cyan border only"));

        // NFN24 - Sunset Ember
        availableStyles.add(new StyleItem("sunset_ember", "Sunset Ember",
                R.drawable.preview_notification_nfn24,
                "Warm orange gradient"));

        // NFN25 - Ocean Depths
        availableStyles.add(new StyleItem("ocean_depths", "Ocean Depths",
                R.drawable.preview_notification_nfn25,
                "Deep blue ocean vibes"));

        // NFN26 - Purple Haze
        availableStyles.add(new StyleItem("purple_haze", "Purple Haze",
                R.drawable.preview_notification_nfn26,
                "Mystical purple gradient"));

        // NFN27 - Forest Mist
        availableStyles.add(new StyleItem("forest_mist", "Forest Mist",
                R.drawable.preview_notification_nfn27,
                "Fresh green gradient"));

        // NFN28 - Golden Hour
        availableStyles.add(new StyleItem("golden_hour", "Golden Hour",
                R.drawable.preview_notification_nfn28,
                "Warm gold gradient"));

        // NFN29 - Cherry Blossom
        availableStyles.add(new StyleItem("cherry_blossom", "Cherry Blossom",
                R.drawable.preview_notification_nfn29,
                "Soft pink gradient"));

        // NFN30 - Electric Blue
        availableStyles.add(new StyleItem("electric_blue", "Electric Blue",
                R.drawable.preview_notification_nfn30,
                "Vibrant electric blue"));

        // NFN31 - Lava Flow
        availableStyles.add(new StyleItem("lava_flow", "Lava Flow",
                R.drawable.preview_notification_nfn31,
                "Hot red gradient"));

        // NFN32 - Iceberg
        availableStyles.add(new StyleItem("iceberg", "Iceberg",
                R.drawable.preview_notification_nfn32,
                "Cool teal gradient"));

        // NFN33 - Midnight Galaxy
        availableStyles.add(new StyleItem("midnight_galaxy", "Midnight Galaxy",
                R.drawable.preview_notification_nfn33,
                "Deep purple galaxy"));

        // NFN34 - Aurora Borealis
        availableStyles.add(new StyleItem("aurora", "Aurora Borealis",
                R.drawable.preview_notification_nfn34,
                "Northern lights gradient"));

        // NFN35 - Deep Sapphire
        availableStyles.add(new StyleItem("deep_sapphire", "Deep Sapphire",
                R.drawable.preview_notification_nfn35,
                "Rich sapphire blue"));

        // NFN36 - Neon Paradise
        availableStyles.add(new StyleItem("neon_paradise", "Neon Paradise",
                R.drawable.preview_notification_nfn36,
                "Neon green to blue"));

        // NFN37 - Royal Velvet
        availableStyles.add(new StyleItem("royal_velvet", "Royal Velvet",
                R.drawable.preview_notification_nfn37,
                "Royal purple gradient"));

        // NFN38 - Ocean Breeze
        availableStyles.add(new StyleItem("ocean_breeze", "Ocean Breeze",
                R.drawable.preview_notification_nfn38,
                "Calm ocean breeze"));

        // NFN39 - Cyberpunk Glow
        availableStyles.add(new StyleItem("cyberpunk", "Cyberpunk Glow",
                R.drawable.preview_notification_nfn39,
                "Cyberpunk pink to cyan"));

        // NFN40 - Electric Indigo
        availableStyles.add(new StyleItem("electric_indigo", "Electric Indigo",
                R.drawable.preview_notification_nfn40,
                "Electric indigo gradient"));

        // NFN41 - Tropical Lagoon
        availableStyles.add(new StyleItem("tropical_lagoon", "Tropical Lagoon",
                R.drawable.preview_notification_nfn41,
                "Tropical green to teal"));

        // NFN42 - Purple Rain
        availableStyles.add(new StyleItem("purple_rain", "Purple Rain",
                R.drawable.preview_notification_nfn42,
                "Deep purple rain"));

        // NFN43 - Arctic Blue
        availableStyles.add(new StyleItem("arctic_blue", "Arctic Blue",
                R.drawable.preview_notification_nfn43,
                "Cold arctic blue"));

        // Mark selected
        for (StyleItem item : availableStyles) {
            if (item.id.equals(currentStyle)) {
                item.selected = true;
                break;
            }
        }

        styles = availableStyles;

        // Rebuilding the adapter replaces any earlier one, so calling this again redraws the grid
        // from the new list.
        adapter = new StyleAdapter(this, this, styles);
        gridView.setAdapter(adapter);

        setLoadingText("Loading Complete!", "Ready to customize");

        // Keeps "Loading Complete!" on screen for 500 ms before setLoading(false) swaps the
        // indicator for the grid. The no-argument Handler posts to the calling thread's Looper.
        new Handler().postDelayed(() -> hideLoadingIndicator(), 500);
    }

    private void finishOnBackClick(View v) {
        finish();
    }

    // Opens the system all-files-access page for this package. The user's choice comes back
    // through onActivityResult with MANAGE_STORAGE_PERMISSION_CODE.
    private void openManageStorageSettings(android.content.DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
        intent.setData(android.net.Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, MANAGE_STORAGE_PERMISSION_CODE);
    }

    private void exitOnPermissionDenied(android.content.DialogInterface dialog, int which) {
        finish();
    }

    // Leaves the screen without rebooting and only reminds the user with a toast.
    private void rebootLater(android.content.DialogInterface dialog, int which) {
        android.widget.Toast.makeText(this, "Remember to reboot to apply notification styles!", android.widget.Toast.LENGTH_LONG).show();
        finish();
    }

    // The flag is written before the reboot command so the stored state already says no reboot is
    // pending when the device restarts.
    private void confirmReboot(android.content.DialogInterface dialog, int which) {
        // Clear pending flag
        styleSettings.prefs.edit().putBoolean("pending_reboot", false).apply();
        // Then reboot
        OverlayInstaller.runRootCommandWithTimeout("reboot");
    }

    // These static wrappers let code outside this class, such as the loading task and the dialog
    // and click handlers, call the private helpers for a given activity instance.
    public static void showProcessingStatus(NotificationStylesActivity activity) {
        activity.processingStatus();
    }

    public static void onRebootLaterClick(NotificationStylesActivity activity, android.content.DialogInterface dialog, int which) {
        activity.rebootLater(dialog, which);
    }

    public static void onPermissionExitClick(NotificationStylesActivity activity, android.content.DialogInterface dialog, int which) {
        activity.exitOnPermissionDenied(dialog, which);
    }

    public static void showFetchingStatus(NotificationStylesActivity activity) {
        activity.fetchingStatus();
    }

    public static void hideLoading(NotificationStylesActivity activity) {
        activity.hideLoadingIndicator();
    }

    public static void onRebootConfirmClick(NotificationStylesActivity activity, android.content.DialogInterface dialog, int which) {
        activity.confirmReboot(dialog, which);
    }

    public static void loadStyleList(NotificationStylesActivity activity) {
        activity.loadStyleListBody();
    }

    public static void onBackButtonClick(NotificationStylesActivity activity, View v) {
        activity.finishOnBackClick(v);
    }

    public static void onGrantPermissionClick(NotificationStylesActivity activity, android.content.DialogInterface dialog, int which) {
        activity.openManageStorageSettings(dialog, which);
    }

    public static void showPreparingStatus(NotificationStylesActivity activity) {
        activity.preparingStatus();
    }

    // Skips a view that is not yet bound. A null title leaves the current title unchanged, while
    // the subtitle is always passed to setText, null included.
    public final void setLoadingText(String title, String subtitle) {
        if (loadingTitle != null && title != null)  loadingTitle.setText(title);
        if (loadingSubtitle != null) loadingSubtitle.setText(subtitle);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MANAGE_STORAGE_PERMISSION_CODE) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R && android.os.Environment.isExternalStorageManager()) {
                storageGranted = true;
                runStyleTask();
            } else {
                android.widget.Toast.makeText(this, "Permission denied. Cannot save settings.", android.widget.Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_styles);

        // Initialize centralized style settings and preferences
        OverlayInstaller settings = new OverlayInstaller();
        // The OverlayInstaller gets the activity and the private preferences; loadStyleListBody
        // and confirmReboot later read and write through styleSettings.prefs.
        settings.activity = this;
        settings.prefs = getSharedPreferences("notification_style_prefs", MODE_PRIVATE);
        styleSettings = settings;

        gridView = findViewById(R.id.gridView);
        
        // Initialize views
        backButton = findViewById(R.id.backButton);
        loadingContainer = findViewById(R.id.loadingContainer);

        // Looked up but not stored; the dots, not this bar, are what setLoading animates.
        ProgressBar loadingProgressBar = findViewById(R.id.loadingProgressBar);
        loadingTitle = findViewById(R.id.loadingText);
        loadingSubtitle = findViewById(R.id.loadingSubText);

        // Initialize animated dots
        dotOne = findViewById(R.id.dot1);
        dotTwo = findViewById(R.id.dot2);
        dotThree = findViewById(R.id.dot3);
                
        // Load bounce animators for dots
        dotOneAnimator = AnimatorInflater.loadAnimator(this, R.animator.dot_bounce);
        dotTwoAnimator = AnimatorInflater.loadAnimator(this, R.animator.dot_bounce_delayed1);
        dotThreeAnimator = AnimatorInflater.loadAnimator(this, R.animator.dot_bounce_delayed2);
                
        setLoading(true);

        if (backButton != null) {
            backButton.setOnClickListener(v -> finish());
        }

        // Request permission (using helper for cross-version support)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11 (API 30) and above: Request "All files access" permission
            if (Environment.isExternalStorageManager()) {
                storageGranted = true;
                runStyleTask();
            } else {
                // Not cancelable, so the dialog closes only through its buttons. Grant leads to
                // onActivityResult; Exit closes the screen.
                new AlertDialog.Builder(this)
                        .setTitle("Storage Permission Required")
                        .setMessage("AURA CTRL needs storage permission to save notification style settings.\n\nPlease grant \"All files access\" permission.")
                        .setPositiveButton("Grant Permission", (dialog, which) -> {
                            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                            intent.setData(android.net.Uri.parse("package:" + getPackageName()));
                            startActivityForResult(intent, MANAGE_STORAGE_PERMISSION_CODE);
                        })
                        .setNegativeButton("Exit", (dialog, which) -> finish())
                        .setCancelable(false)
                        .show();
            }
        } else {
            // Android 10 (API 29) and below
            if (PermissionCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                storageGranted = true;
                runStyleTask();
            } else {
                PermissionCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
            }
        }
    }

    @Override
    public final void onDestroy() {
        // Set before super.onDestroy so the flag is already true while teardown runs.
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == STORAGE_PERMISSION_CODE) {
            // An empty result array, which can happen when the request is interrupted, counts as a
            // denial. Only the first result, for READ_EXTERNAL_STORAGE, is checked.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                storageGranted = true;
                runStyleTask();
            } else {
                android.widget.Toast.makeText(this, "Permission denied. Cannot save settings.", android.widget.Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    // Each call creates and starts a new task. The weak reference means the task does not keep
    // this activity alive after it is destroyed.
    public final void runStyleTask() {
        LoadStylesTask task = new LoadStylesTask();
        task.activityRef = new WeakReference<>(this);
        task.execute();
    }

    // The loading container and the grid always take opposite visibility. Turning loading on
    // restarts all three dot animators on their views; turning it off cancels them.
    public final void setLoading(boolean value) {
        loading = value;

        if (loadingContainer != null) {
            loadingContainer.setVisibility(value ? View.VISIBLE : View.GONE);
        }

        if (gridView != null) {
            gridView.setVisibility(value ? View.GONE : View.VISIBLE);
        }

        // Control animated dots
        if (value) {
            // A dot is animated only if its view was found in the layout; missing dots are
            // skipped.
            if (dotOne != null) {
                dotOneAnimator.setTarget(dotOne);
                dotOneAnimator.start();
            }
            if (dotTwo != null) {
                dotTwoAnimator.setTarget(dotTwo);
                dotTwoAnimator.start();
            }
            if (dotThree != null) {
                dotThreeAnimator.setTarget(dotThree);
                dotThreeAnimator.start();
            }
        } else {
            if (dotOneAnimator != null) dotOneAnimator.cancel();
            if (dotTwoAnimator != null) dotTwoAnimator.cancel();
            if (dotThreeAnimator != null) dotThreeAnimator.cancel();
        }
    }
}
