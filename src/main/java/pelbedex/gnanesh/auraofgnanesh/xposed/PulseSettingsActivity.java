/*
 * Edits four sets of per-edge values (sizes, offset, opacity, bar count, colors and color mode)
 * for top, bottom, left and right, and keeps them in a properties file in the public Downloads
 * directory. Each value lives in a four-slot array indexed by selectedTab, and one shared set of
 * controls shows whichever slot is selected. refreshControls copies a slot into the controls, and
 * saveCurrentTabSettings copies the controls back into the slot. selectTab runs the copy-back
 * before switching, so the edge being left keeps its edits. loadSettings fills every array from
 * the file, and saveSettings writes them all back, then runs su to set the file mode and to kill
 * com.android.systemui.
 */
package pelbedex.gnanesh.auraofgnanesh.xposed;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import unnamed.ButtonClickListener;
import unnamed.ColorModeListener;
import unnamed.ColorPickerDialogBuilder;
import unnamed.GradientColorCallback;
import unnamed.SeekBarListener;
import unnamed.SolidColorCallback;

import pelbedex.gnanesh.auraofgnanesh.R;

/**
 * Holds all editing state in public fields, which the listener objects created in onCreate receive
 * together with this activity. Slot order in every per-edge array is top, bottom, left, right,
 * which matches tabNames and the edges arrays used for the property keys.
 */
public class PulseSettingsActivity extends Activity {
    
    public CheckBox topEdgeCheck, bottomEdgeCheck, leftEdgeCheck, rightEdgeCheck;
    public android.widget.SeekBar sensitivitySeekBar, barsSeekBar;
    public TextView sensitivityValue, barsLabel;
    /**
     * Kept within 10..80. The bars seek bar shows count minus 10, so 32 shows as progress 22, and
     * saving adds the 10 back.
     */
    public final int[] barsCounts = {32, 32, 32, 32}; // top, bottom, left, right
    public android.widget.SeekBar opacitySeekBar;
    public android.widget.TextView opacityLabel;
    /**
     * Held within 0..255, which equals the opacity seek bar's max, so the value is used as the
     * progress directly.
     */
    public final int[] opacities = {255, 255, 255, 255}; // top, bottom, left, right
    public android.widget.RadioGroup colorModeGroup;
    public android.widget.RadioButton solidRadio, customGradientRadio, autoGradientRadio;
    public android.widget.LinearLayout solidLayout, gradientLayout;
    public android.widget.Button solidColorButton;
    public android.view.View solidPreview;
    public android.widget.Button gradientStartButton, gradientMiddleButton, gradientEndButton;
    public android.view.View gradientStartPreview, gradientMiddlePreview, gradientEndPreview;
    /**
     * Per-edge gradient colors, used together with gradientMiddles and gradientEnds. Every value
     * is a 32-bit ARGB int, so a 0xFF alpha byte makes it negative as a Java int.
     */
    public final int[] gradientStarts = {0xFFFF0000, 0xFFFF0000, 0xFFFF0000, 0xFFFF0000}; // Default red
    public final int[] gradientMiddles = {0xFF00FF00, 0xFF00FF00, 0xFF00FF00, 0xFF00FF00}; // Default green
    public final int[] gradientEnds = {0xFF0000FF, 0xFF0000FF, 0xFF0000FF, 0xFF0000FF}; // Default blue
    
    public TextView topTab, bottomTab, leftTab, rightTab;
    public android.widget.SeekBar widthSeekBar, heightSeekBar, roundnessSeekBar, gapSeekBar, offsetSeekBar;
    public TextView widthLabel, heightLabel, roundnessLabel, gapLabel, offsetLabel;
    public android.widget.Button saveEdgeButton, savePulseButton;
    
    /**
     * Index into every per-edge array. It changes only in selectTab, after the old slot has been
     * saved from the controls.
     */
    public int selectedTab = 0; // 0=TOP, 1=BOTTOM, 2=LEFT, 3=RIGHT
    /**
     * Working copy for the selected tab. refreshControls sets it from customColors, and
     * saveCurrentTabSettings writes it back, so any change made here without a later save of the
     * tab is lost on refresh.
     */
    public int solidColor = 0xFF00FF00; // Store actual solid color
    /**
     * The three current gradient fields follow the same pattern as solidColor. They are loaded
     * from the gradient arrays for the selected tab and copied back into them by
     * saveCurrentTabSettings.
     */
    public int currentGradientStart = 0xFFFF0000; // Store actual gradient start color
    public int currentGradientMiddle = 0xFF00FF00; // Store actual gradient middle color
    public int currentGradientEnd = 0xFF0000FF; // Store actual gradient end color
    public final int[] widths = {8, 8, 8, 8};              // per-edge pulse width
    public final int[] roundnesses = {4, 4, 4, 4};          // per-edge roundness
    public final int[] gaps = {2, 2, 2, 2};                 // per-edge gap between edge and pulse
    public final int[] offsets = {0, 0, 0, 0};              // per-edge offset along edge
    /**
     * Read from and written to the file like the other arrays, but loadSettings applies no range
     * limit to it.
     */
    public final int[] colors = {0, 0, 0, 0};               // per-edge color value
    public final int[] heightGrowths = {30, 30, 30, 30};    // per-edge height above edge
    /**
     * loadSettings clamps this to 0..2. refreshControls treats any value other than 0 and 1 as
     * auto gradient.
     */
    public final int[] colorModes = {0, 0, 0, 0};           // 0=SOLID, 1=GRADIENT_CUSTOM, 2=GRADIENT_AUTO
    public final int[] customColors = {0xFF00FF00, 0xFF00FF00, 0xFF00FF00, 0xFF00FF00}; // Solid colors
    public final String[] tabNames = {"TOP", "BOTTOM", "LEFT", "RIGHT"};

    // Entry points used by the listener classes
    public static void handleSolidColorClick(PulseSettingsActivity activity, View view) {
        activity.pickSolidColor(view);
    }

    public static void handleStartColorClick(PulseSettingsActivity activity, View view) {
        activity.pickStartColor(view);
    }

    public static void handleTopTabClick(PulseSettingsActivity activity, View view) {
        activity.selectTopTab(view);
    }

    public static void handleLeftTabClick(PulseSettingsActivity activity, View view) {
        activity.selectLeftTab(view);
    }

    public static void handleSaveClick(PulseSettingsActivity activity, View view) {
        activity.onSaveClicked(view);
    }

    public static void handleRightTabClick(PulseSettingsActivity activity, View view) {
        activity.selectRightTab(view);
    }

    public static void handleSaveTabClick(PulseSettingsActivity activity, View view) {
        activity.saveCurrentTab(view);
    }

    public static void handleMiddleColorClick(PulseSettingsActivity activity, View view) {
        activity.pickMiddleColor(view);
    }

    public static void handleEndColorClick(PulseSettingsActivity activity, View view) {
        activity.pickEndColor(view);
    }

    /**
     * Passes checkedId straight through. The panel layout depends only on which radio id is
     * checked, not on the group.
     */
    public static void handleColorModeChange(PulseSettingsActivity activity, RadioGroup group, int checkedId) {
        activity.onColorModeChanged(group, checkedId);
    }

    public static void handleBottomTabClick(PulseSettingsActivity activity, View view) {
        activity.selectBottomTab(view);
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pulse_settings);
        
        // Check storage permission before anything else
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Returning here skips every findViewById and listener setup, so all view fields stay
            // null. The null guards in resetDefaults and refreshControls exist for this state, and
            // onActivityResult recreates the activity once access is granted.
            if (!Environment.isExternalStorageManager()) {
                // Request permission immediately
                requestStorageAccess();
                // Show message to user
                android.widget.Toast.makeText(this, 
                    "Please grant 'All files access' permission", 
                    android.widget.Toast.LENGTH_LONG).show();
                // Don't proceed with initialization
                return;
            }
        }        
        // Initialize views
        topTab = findViewById(R.id.tab_top);
        bottomTab = findViewById(R.id.tab_bottom);
        leftTab = findViewById(R.id.tab_left);
        rightTab = findViewById(R.id.tab_right);
        barsSeekBar = findViewById(R.id.seekbar_bars);
        barsLabel = findViewById(R.id.tv_bars);
        
        topEdgeCheck = findViewById(R.id.checkbox_top_edge);
        bottomEdgeCheck = findViewById(R.id.checkbox_bottom_edge);
        leftEdgeCheck = findViewById(R.id.checkbox_left_edge);
        rightEdgeCheck = findViewById(R.id.checkbox_right_edge);
        
        sensitivitySeekBar = findViewById(R.id.seekbar_sensitivity);
        sensitivityValue = findViewById(R.id.tv_sensitivity_value);
        opacitySeekBar = findViewById(R.id.seekbar_opacity);
        opacityLabel = findViewById(R.id.tv_opacity);
        // The max must match the 0..255 opacity range, because refreshControls passes opacities
        // straight to setProgress.
        opacitySeekBar.setMax(255);
        // The opacity bar gets listener code 0 here, and setupSeekBars uses codes 1 to 7, so each
        // seek bar has a distinct code.
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBarListener(this, 0));
        colorModeGroup = findViewById(R.id.radio_color_mode);
        solidRadio = findViewById(R.id.radio_solid);
        customGradientRadio = findViewById(R.id.radio_gradient_custom);
        autoGradientRadio = findViewById(R.id.radio_gradient_auto);
        solidLayout = findViewById(R.id.layout_solid_color);
        gradientLayout = findViewById(R.id.layout_gradient);
        solidColorButton = findViewById(R.id.btn_solid_color);
        solidPreview = findViewById(R.id.view_solid_preview);
        gradientStartButton = findViewById(R.id.btn_gradient_start);
        gradientMiddleButton = findViewById(R.id.btn_gradient_middle);
        gradientEndButton = findViewById(R.id.btn_gradient_end);
        gradientStartPreview = findViewById(R.id.view_gradient_start);
        gradientMiddlePreview = findViewById(R.id.view_gradient_middle);
        gradientEndPreview = findViewById(R.id.view_gradient_end);
        
        // Checking a radio button inside the group, including from refreshControls, fires this
        // listener.
        colorModeGroup.setOnCheckedChangeListener(new ColorModeListener(this, 0));
        widthSeekBar = findViewById(R.id.seekbar_width);
        heightSeekBar = findViewById(R.id.seekbar_height);
        roundnessSeekBar = findViewById(R.id.seekbar_roundness);
        gapSeekBar = findViewById(R.id.seekbar_gap);
        offsetSeekBar = findViewById(R.id.seekbar_offset);
        
        widthLabel = findViewById(R.id.tv_width);
        heightLabel = findViewById(R.id.tv_height);
        roundnessLabel = findViewById(R.id.tv_roundness);
        gapLabel = findViewById(R.id.tv_gap);
        offsetLabel = findViewById(R.id.tv_offset);
        
        saveEdgeButton = findViewById(R.id.btn_save_edge);
        savePulseButton = findViewById(R.id.btn_save_pulse);
        
        // Setup seekbars
        sensitivitySeekBar.setMax(200); // 0-200%
        // Each bar starts at 0, so refreshControls subtracts a field's minimum before setProgress,
        // and saveCurrentTabSettings adds it back. Width 8 is shown as progress 6, and height 30
        // as progress 20.
        widthSeekBar.setMax(28);       // width 2 to 30
        heightSeekBar.setMax(290);     // height growth 10 to 300
        roundnessSeekBar.setMax(30);   // roundness 0 to 30
        gapSeekBar.setMax(20);         // gap 0 to 20
        // Offset is stored shifted by 600. Progress 450 means -150, and progress 600 means 0.
        offsetSeekBar.setMax(1200);    // offset -600 to +600
        
        // Listeners are attached before loadSettings, so the setProgress and setChecked calls made
        // while loading reach them.
        setupSeekBars();
        setupTabs();
        setupButtons();
        
        // Load saved settings
        loadSettings();
    }
    
    /**
     * Codes 1 to 7 go to the sensitivity, bars, width, height, roundness, gap and offset bars in
     * that order.
     */
    private void setupSeekBars() {
        sensitivitySeekBar.setOnSeekBarChangeListener(new SeekBarListener(this, 1));
        barsSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this, 2));
        widthSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this, 3));
        heightSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this, 4));
        roundnessSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this, 5));
        gapSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this, 6));
        offsetSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this, 7));
    }
    
    /**
     * The four tabs use ButtonClickListener codes 5 to 8. Together with setupButtons, the codes 0
     * to 9 are each used once.
     */
    private void setupTabs() {
        topTab.setOnClickListener(new ButtonClickListener(this, 5));
        bottomTab.setOnClickListener(new ButtonClickListener(this, 6));
        leftTab.setOnClickListener(new ButtonClickListener(this, 7));
        rightTab.setOnClickListener(new ButtonClickListener(this, 8));
    }
    
    /**
     * Codes 1 to 4 go to the solid color button and the three gradient buttons, 9 to the edge-save
     * button and 0 to the pulse-save button.
     */
    private void setupButtons() {
        solidColorButton.setOnClickListener(new ButtonClickListener(this, 1));
        gradientStartButton.setOnClickListener(new ButtonClickListener(this, 2));
        gradientMiddleButton.setOnClickListener(new ButtonClickListener(this, 3));
        gradientEndButton.setOnClickListener(new ButtonClickListener(this, 4));
        saveEdgeButton.setOnClickListener(new ButtonClickListener(this, 9));
        savePulseButton.setOnClickListener(new ButtonClickListener(this, 0));
    }
    
    /**
     * Changes only what is visible. colorModes is not written here; the chosen mode reaches the
     * array when saveCurrentTabSettings reads the radio buttons. An id that matches none of the
     * three branches, such as -1 from a cleared group, leaves the layout as it was.
     */
    private void onColorModeChanged(android.widget.RadioGroup group, int checkedId) {
        if (checkedId == R.id.radio_solid) {
            solidLayout.setVisibility(android.view.View.VISIBLE);
            gradientLayout.setVisibility(android.view.View.GONE);
        } else if (checkedId == R.id.radio_gradient_custom) {
            solidLayout.setVisibility(android.view.View.GONE);
            gradientLayout.setVisibility(android.view.View.VISIBLE);
            // Show all 3 color buttons for custom mode
            findViewById(R.id.btn_gradient_start).setVisibility(android.view.View.VISIBLE);
            findViewById(R.id.view_gradient_start).setVisibility(android.view.View.VISIBLE);
            findViewById(R.id.btn_gradient_middle).setVisibility(android.view.View.VISIBLE);
            findViewById(R.id.view_gradient_middle).setVisibility(android.view.View.VISIBLE);
            findViewById(R.id.btn_gradient_end).setVisibility(android.view.View.VISIBLE);
            findViewById(R.id.view_gradient_end).setVisibility(android.view.View.VISIBLE);
        } else if (checkedId == R.id.radio_gradient_auto) {
            solidLayout.setVisibility(android.view.View.GONE);
            gradientLayout.setVisibility(android.view.View.VISIBLE);
            // Hide color buttons for auto mode
            findViewById(R.id.btn_gradient_start).setVisibility(android.view.View.GONE);
            findViewById(R.id.view_gradient_start).setVisibility(android.view.View.GONE);
            findViewById(R.id.btn_gradient_middle).setVisibility(android.view.View.GONE);
            findViewById(R.id.view_gradient_middle).setVisibility(android.view.View.GONE);
            findViewById(R.id.btn_gradient_end).setVisibility(android.view.View.GONE);
            findViewById(R.id.view_gradient_end).setVisibility(android.view.View.GONE);
        }
    }
    
    /**
     * Uses its own preference name, distinct from the three gradient pickers. The name is set only
     * when the builder exposes a ColorPickerView.
     */
    private void pickSolidColor(android.view.View view) {
        ColorPickerDialogBuilder builder = new ColorPickerDialogBuilder(this);
        builder.params.title = "Select Solid Color";
        
        com.skydoves.colorpickerview.ColorPickerView cpv = builder.colorPickerView;
        if (cpv != null) cpv.setPreferenceName("SolidColorPicker");
        
        builder.setColorListener(new SolidColorCallback(this, 1));
        builder.showDialog();
    }
    
    /**
     * Updates only the in-memory arrays for the selected tab. Nothing reaches the file until
     * saveSettings runs.
     */
    private void saveCurrentTab(android.view.View view) {
        saveCurrentTabSettings();
    }
    
    private void pickStartColor(android.view.View view) {
        pickGradientColor(0); // 0=START
    }
    
    private void pickMiddleColor(android.view.View view) {
        pickGradientColor(1); // 1=MIDDLE
    }
    
    private void pickEndColor(android.view.View view) {
        pickGradientColor(2); // 2=END
    }
    
    private void selectTopTab(android.view.View view) {
        selectTab(0);
    }
    
    private void selectBottomTab(android.view.View view) {
        selectTab(1);
    }
    
    private void selectLeftTab(android.view.View view) {
        selectTab(2);
    }
    
    private void selectRightTab(android.view.View view) {
        selectTab(3);
    }
    
    /**
     * Writes the arrays as they stand. Edits to the current tab's controls are included only if
     * saveCurrentTabSettings or a tab switch has already stored them.
     */
    private void onSaveClicked(android.view.View view) {
        saveSettings();
    }
    
    /** Reset edge checkboxes and per-edge settings to defaults, then save them. */
    public final void resetDefaults() {
        // When onCreate stopped before binding views, these fields are null and the reset does
        // nothing, which also skips the save at the end.
        if (topEdgeCheck == null || bottomEdgeCheck == null || leftEdgeCheck == null || rightEdgeCheck == null) return;
        
        topEdgeCheck.setChecked(false);      // All edges disabled by default
        bottomEdgeCheck.setChecked(false);
        leftEdgeCheck.setChecked(false);
        rightEdgeCheck.setChecked(false);
        // Progress 100 is the default sensitivity, and saveSettings later reads it back from this
        // bar.
        sensitivitySeekBar.setProgress(100);
        
        for (int i = 0; i < 4; i++) {
            widths[i] = 8;
            heightGrowths[i] = 30;
            roundnesses[i] = 4;
            gaps[i] = 2;
            offsets[i] = 0;
            colors[i] = 0;
            colorModes[i] = 0;
            customColors[i] = 0xFF00FF00; // Default green solid color
            opacities[i] = 255; // Default full opacity
            gradientStarts[i] = 0xFFFF0000; // Default red gradient
            gradientMiddles[i] = 0xFF00FF00; // Default green gradient
            gradientEnds[i] = 0xFF0000FF; // Default blue gradient
            barsCounts[i] = 32; // Default 32 bars
        }
        // Refreshing first puts the default values into the controls, and saveSettings then reads
        // the checkboxes and sensitivity bar along with the arrays. A missing or unreadable file
        // is therefore replaced by a defaults file.
        refreshControls();
        // Update sensitivity label
        sensitivityValue.setText("100%");
        // Also save defaults immediately to disk
        saveSettings();
    }
    
    public final void refreshControls() {
        // Views are missing when onCreate stopped early for permission, so nothing is shown.
        if (solidRadio == null || customGradientRadio == null || autoGradientRadio == null) {
            return;
        }
        
        // Load color mode for current tab
        int mode = colorModes[selectedTab];
        // Setting the radio button also fires the group's change listener, because the listener is
        // already attached.
        if (mode == 0) {
            solidRadio.setChecked(true); // Solid Color
        } else if (mode == 1) {
            customGradientRadio.setChecked(true); // Custom Gradient
        } else { // mode == 2
            autoGradientRadio.setChecked(true); // Auto Gradient
        }
        
        // Load solid color for current tab
        solidColor = customColors[selectedTab];
        // Only the preview shows the color; solidColor becomes the value that
        // saveCurrentTabSettings stores for this tab.
        solidPreview.setBackgroundColor(solidColor);
        
        // Show the gradient colors held so far
        gradientStartPreview.setBackgroundColor(currentGradientStart);
        // These previews are painted again below once the current fields are loaded from the
        // arrays.
        gradientMiddlePreview.setBackgroundColor(currentGradientMiddle);
        gradientEndPreview.setBackgroundColor(currentGradientEnd);
        
        // Load gradient colors for current tab
        currentGradientStart = gradientStarts[selectedTab];
        currentGradientMiddle = gradientMiddles[selectedTab];
        currentGradientEnd = gradientEnds[selectedTab];
        gradientStartPreview.setBackgroundColor(currentGradientStart);
        gradientMiddlePreview.setBackgroundColor(currentGradientMiddle);
        gradientEndPreview.setBackgroundColor(currentGradientEnd);

        // Each progress value reverses the shift from saveCurrentTabSettings. Width 8 becomes
        // progress 6, and height 30 becomes progress 20.
        widthSeekBar.setProgress(widths[selectedTab] - 2);  // width range 2..30
        heightSeekBar.setProgress(heightGrowths[selectedTab] - 10); // height range 10..300
        roundnessSeekBar.setProgress(roundnesses[selectedTab]);
        gapSeekBar.setProgress(gaps[selectedTab]);
        // An offset of -150 becomes progress 450, inside the bar's 0..1200 range.
        offsetSeekBar.setProgress(offsets[selectedTab] + 600);
        opacitySeekBar.setProgress(opacities[selectedTab]);
        // Count 32 gives progress 22. The extra clamp keeps the progress within 0..70 even if a
        // count outside 10..80 is in the array.
        barsSeekBar.setProgress(Math.max(0, Math.min(70, barsCounts[selectedTab] - 10)));
        barsLabel.setText(barsCounts[selectedTab] + " bars");
        widthLabel.setText(widths[selectedTab] + "px");
        heightLabel.setText(heightGrowths[selectedTab] + "px");
        roundnessLabel.setText(roundnesses[selectedTab] + "px");
        gapLabel.setText(gaps[selectedTab] + "px");
        // A plus sign is added for zero and positive values, so 0 shows as "+0" and 25 as "+25".
        // Negative values already carry their minus sign.
        offsetLabel.setText((offsets[selectedTab] >= 0 ? "+" : "") + offsets[selectedTab]);
        opacityLabel.setText(String.valueOf(opacities[selectedTab]));
    }
    
    /**
     * Without access, a missing file, or any parse error leads to resetDefaults, which also writes
     * the defaults. Otherwise every slot is filled from the file and the selected tab is shown.
     */
    public final void loadSettings() {
        try {
            // Check storage access permission
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (!Environment.isExternalStorageManager()) {
                    resetDefaults();
                    return;
                }
            }
            
            // Use public Downloads directory
            File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            // saveSettings writes the same path, and the key names in both methods must stay in
            // step.
            File settingsFile = new File(downloadDir, "PULSE_SETTINGS.properties");
            
            // If file doesn't exist, set defaults
            if (!settingsFile.exists()) {
                resetDefaults();
                return;
            }
            
            FileInputStream fis = new FileInputStream(settingsFile);
            Properties props = new Properties();
            props.load(fis);
            fis.close();
            
            // A missing key reads as "false", and so does any text other than "true" in any case,
            // because Boolean.parseBoolean returns false for it.
            topEdgeCheck.setChecked(Boolean.parseBoolean(props.getProperty("edge_top", "false")));
            bottomEdgeCheck.setChecked(Boolean.parseBoolean(props.getProperty("edge_bottom", "false")));
            leftEdgeCheck.setChecked(Boolean.parseBoolean(props.getProperty("edge_left", "false")));
            rightEdgeCheck.setChecked(Boolean.parseBoolean(props.getProperty("edge_right", "false")));
            
            // A value of 350 is clamped to 200. A value that is not an integer throws, and the
            // catch resets everything.
            int sensitivity = clamp(Integer.parseInt(props.getProperty("sensitivity", "100")), 0, 200);
            sensitivitySeekBar.setProgress(Math.max(0, Math.min(200, sensitivity)));
            sensitivityValue.setText(sensitivity + "%");
                    
            String[] edges = {"top", "bottom", "left", "right"};
            for (int i = 0; i < 4; i++) {
                String edge = edges[i];
                // Every numeric key except color and the four color values is clamped to the range
                // its control can show. Width 40 becomes 30, and height 5 becomes 10.
                widths[i] = clamp(Integer.parseInt(props.getProperty(edge + "_width", "8")), 2, 30);
                heightGrowths[i] = clamp(Integer.parseInt(props.getProperty(edge + "_height_growth", "30")), 10, 300);
                roundnesses[i] = clamp(Integer.parseInt(props.getProperty(edge + "_roundness", "4")), 0, 30);
                gaps[i] = clamp(Integer.parseInt(props.getProperty(edge + "_gap", "2")), 0, 20);
                colors[i] = Integer.parseInt(props.getProperty(edge + "_color", "0"));
                offsets[i] = clamp(Integer.parseInt(props.getProperty(edge + "_offset", "0")), -600, 600);
                opacities[i] = clamp(Integer.parseInt(props.getProperty(edge + "_opacity", "255")), 0, 255);
                colorModes[i] = clamp(Integer.parseInt(props.getProperty(edge + "_color_mode", "0")), 0, 2);
                // The default is the signed decimal form of the color, the same form
                // String.valueOf writes in saveSettings, so Integer.parseInt reads negative ARGB
                // values back unchanged.
                customColors[i] = Integer.parseInt(props.getProperty(edge + "_custom_color", String.valueOf(0xFF00FF00)));
                gradientStarts[i] = Integer.parseInt(props.getProperty(edge + "_gradient_start", String.valueOf(0xFFFF0000)));
                gradientMiddles[i] = Integer.parseInt(props.getProperty(edge + "_gradient_middle", String.valueOf(0xFF00FF00)));
                gradientEnds[i] = Integer.parseInt(props.getProperty(edge + "_gradient_end", String.valueOf(0xFF0000FF)));
                // Keeps the count within 10..80, which refreshControls maps to bar progress 0..70.
                barsCounts[i] = clamp(Integer.parseInt(props.getProperty(edge + "_bars_count", "32")), 10, 80);
            }
            
            // Update controls for the selected tab
            refreshControls();
        } catch (Exception e) {
            // Any I/O or number format failure ends here. Because resetDefaults then saves, one
            // bad value replaces the whole file with defaults.
            // Reset to defaults on error
            resetDefaults();
        }
    }

    /**
     * The value is limited to max first and then raised to min. For example, clamp(650, -600, 600)
     * gives 600 and clamp(-700, -600, 600) gives -600.
     */
    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Does nothing below Android 11, where all-files access is not a separate setting. Both
     * intents use request code 1001, which onActivityResult checks.
     */
    public final void requestStorageAccess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                // The package: URI asks for this app's own all-files access page.
                intent.setData(android.net.Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 1001);
            } catch (Exception e) {
                // Fallback to general settings
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                // Reached when the app-specific page cannot be launched. It opens the general
                // all-files access screen without naming a package.
                startActivityForResult(intent, 1001);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        if (requestCode == 1001) {
            // Below Android 11 the first test is true, so the code treats access as granted.
            // recreate then runs onCreate again, this time past its permission check.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager()) {
                android.widget.Toast.makeText(this, "Storage permission granted!", android.widget.Toast.LENGTH_SHORT).show();
                // Recreated, so onCreate binds the views and listeners it skipped and loads settings
                recreate();
            } else {
                android.widget.Toast.makeText(this, "Storage permission denied! Cannot save settings.", android.widget.Toast.LENGTH_LONG).show();
                // If onCreate stopped early, the checkboxes are null and this reset returns at its
                // guard.
                resetDefaults();
            }
        }
    }

    /**
     * Builds the whole file from the checkboxes, the sensitivity bar and all per-edge arrays,
     * replacing the previous file. It then changes the file mode and kills SystemUI through su.
     * Any exception in the outer block shows a toast instead.
     */
    public final void saveSettings() {
        
        try {
            // Use public Downloads directory
            File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            
            // Create directory if it doesn't exist
            if (!downloadDir.exists()) downloadDir.mkdirs();
            // The file name must match the one loadSettings reads.
            File settingsFile = new File(downloadDir, "PULSE_SETTINGS.properties");
            
            // Check storage access permission
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // On Android 11 and later, a save without all-files access writes nothing and
                // opens the permission screen instead.
                if (!Environment.isExternalStorageManager()) {
                    // Request access
                    requestStorageAccess();
                    android.widget.Toast.makeText(this, "Please grant storage permission first",
                        android.widget.Toast.LENGTH_LONG).show();
                    return;
                }
            }
            
            Properties props = new Properties();
            props.setProperty("edge_top", String.valueOf(topEdgeCheck.isChecked()));
            props.setProperty("edge_bottom", String.valueOf(bottomEdgeCheck.isChecked()));
            props.setProperty("edge_left", String.valueOf(leftEdgeCheck.isChecked()));
            props.setProperty("edge_right", String.valueOf(rightEdgeCheck.isChecked()));
            // Sensitivity is read from the bar's progress, which has max 200, so the stored value
            // is within the 0..200 range loadSettings clamps to.
            props.setProperty("sensitivity", String.valueOf(sensitivitySeekBar.getProgress()));
            
            // Now save all edges
            String[] edges = {"top", "bottom", "left", "right"};
            // Writes the same thirteen keys per edge that loadSettings reads, with the same edge
            // prefixes in the same slot order.
            for (int i = 0; i < 4; i++) {
                String edge = edges[i];
                props.setProperty(edge + "_width", String.valueOf(widths[i]));
                props.setProperty(edge + "_height_growth", String.valueOf(heightGrowths[i]));
                props.setProperty(edge + "_roundness", String.valueOf(roundnesses[i]));
                props.setProperty(edge + "_gap", String.valueOf(gaps[i]));
                props.setProperty(edge + "_color", String.valueOf(colors[i]));
                props.setProperty(edge + "_offset", String.valueOf(offsets[i]));
                props.setProperty(edge + "_opacity", String.valueOf(opacities[i]));
                props.setProperty(edge + "_color_mode", String.valueOf(colorModes[i]));
                // ARGB colors are written as signed decimals, so an opaque color appears as a
                // negative number in the file.
                props.setProperty(edge + "_custom_color", String.valueOf(customColors[i]));
                props.setProperty(edge + "_gradient_start", String.valueOf(gradientStarts[i]));
                props.setProperty(edge + "_gradient_middle", String.valueOf(gradientMiddles[i]));
                props.setProperty(edge + "_gradient_end", String.valueOf(gradientEnds[i]));
                props.setProperty(edge + "_bars_count", String.valueOf(barsCounts[i]));
            }
            
            File parentDir = settingsFile.getParentFile();
            // This is the same directory as downloadDir, so the check matters only if it was
            // removed after the earlier mkdirs.
            if (parentDir != null && !parentDir.exists()) parentDir.mkdirs();
            
            FileOutputStream fos = new FileOutputStream(settingsFile);
            // Properties.store also adds a date comment line, which Properties.load skips as a
            // comment.
            props.store(fos, "Pulse Animation Settings");
            fos.close();
            
            // Make the file world-readable
            try {
                // Commands go to the su shell's standard input, and exit makes the shell end so
                // waitFor can return.
                java.lang.Process process = Runtime.getRuntime().exec("su");
                DataOutputStream os = new DataOutputStream(process.getOutputStream());
                // Mode 644 lets the owner read and write and everyone else only read.
                os.writeBytes("chmod 644 " + settingsFile.getAbsolutePath() + "\n");
                os.writeBytes("exit\n");
                os.flush();
                process.waitFor();
                process.destroy();
            } catch (Exception e) {
                // If root not available, try alternative method
                settingsFile.setReadable(true, false);
                settingsFile.setWritable(true, true);
            }
            
            android.widget.Toast.makeText(this, "All settings saved! Restarting SystemUI...", 
                android.widget.Toast.LENGTH_SHORT).show();
            
            // Restart SystemUI to apply changes
            try {
                // Waits 300 ms before issuing the kill. exec returns without waiting for the
                // command to finish, and the toast above is shown before the kill.
                Thread.sleep(300);
                Runtime.getRuntime().exec("su -c killall com.android.systemui");
            } catch (Exception e) {
                android.widget.Toast.makeText(this, "Failed to kill SystemUI: " + e.getMessage(), 
                    android.widget.Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // Reached for failures in building or writing the file. The failures of the su steps
            // are handled by their own catch blocks and do not reach here.
            e.printStackTrace();
            android.widget.Toast.makeText(this, "Save failed: " + e.getMessage(), 
                android.widget.Toast.LENGTH_LONG).show();
        }
    }
    
    /**
     * type 0, 1 and 2 select start, middle and end. Any other number gets the end title but its
     * own preference name.
     */
    public final void pickGradientColor(int type) { // 0=START, 1=MIDDLE, 2=END
        String title = type == 0 ? "Select Start Color" : (type == 1 ? "Select Middle Color" : "Select End Color");
        ColorPickerDialogBuilder builder = new ColorPickerDialogBuilder(this);
        builder.params.title = title;
        
        // Gives each of the three gradient pickers a preference name distinct from the others and
        // from the solid picker. Type 1, for example, gives "GradientColorPicker1".
        String preferenceName = "GradientColorPicker" + type;
        
        com.skydoves.colorpickerview.ColorPickerView cpv = builder.colorPickerView;
        if (cpv != null) cpv.setPreferenceName(preferenceName);
        
        // The callback receives the same type, so it can tell which of the three gradient colors
        // is being set.
        builder.setColorListener(new GradientColorCallback(this, type));
        builder.showDialog();
    }
    
    
    /**
     * Copies the shared controls into the selected tab's slot of each array, reversing the shifts
     * that refreshControls applies. It does not touch the file.
     */
    public final void saveCurrentTabSettings() {
        
        // Save to corresponding edge
        if (solidRadio.isChecked()) {
            // Auto gradient is stored whenever neither of the first two buttons is checked,
            // including when no button is checked.
            colorModes[selectedTab] = 0; // Save color mode for current tab
        } else if (customGradientRadio.isChecked()) {
            colorModes[selectedTab] = 1;
        } else { // autoGradientRadio.isChecked()
            colorModes[selectedTab] = 2;
        }
        
        opacities[selectedTab] = opacitySeekBar.getProgress(); // Save opacity
        gradientStarts[selectedTab] = currentGradientStart; // Save actual start color
        gradientMiddles[selectedTab] = currentGradientMiddle; // Save actual middle color
        gradientEnds[selectedTab] = currentGradientEnd; // Save actual end color
        customColors[selectedTab] = solidColor; // Save actual solid color
        // Progress 22 becomes 32 bars, the reverse of refreshControls.
        barsCounts[selectedTab] = barsSeekBar.getProgress() + 10; // Save bars count
        
        widths[selectedTab] = widthSeekBar.getProgress() + 2;
        heightGrowths[selectedTab] = heightSeekBar.getProgress() + 10;
        roundnesses[selectedTab] = roundnessSeekBar.getProgress();
        gaps[selectedTab] = gapSeekBar.getProgress();
        // Progress 450 becomes an offset of -150. Any progress from 0 to 1200 gives -600 to +600.
        offsets[selectedTab] = offsetSeekBar.getProgress() - 600;
        
        // A tab switch also calls this method, so this toast appears on every tab change too.
        android.widget.Toast.makeText(this, tabNames[selectedTab] + " settings saved", android.widget.Toast.LENGTH_SHORT).show();
    }
    
    public final void selectTab(int tabIndex) {
        // Save current tab settings before switching
        saveCurrentTabSettings();
        
        // Must follow saveCurrentTabSettings. Assigning the new index first would write the old
        // tab's control values into the new tab's slot, and refreshControls at the end would then
        // show those values.
        selectedTab = tabIndex;
        
        // Reset all tabs to default
        int defaultBg = 0xFF333333;
        // Tabs are reset to the grey background and text first, and then the one matching
        // selectedTab is highlighted. An index outside 0..3 leaves all four grey.
        int selectedBg = 0xFF4CAF50;
        
        topTab.setBackgroundColor(defaultBg);
        topTab.setTextColor(0xFF888888);
        bottomTab.setBackgroundColor(defaultBg);
        bottomTab.setTextColor(0xFF888888);
        leftTab.setBackgroundColor(defaultBg);
        leftTab.setTextColor(0xFF888888);
        rightTab.setBackgroundColor(defaultBg);
        rightTab.setTextColor(0xFF888888);
        
        // Highlight selected tab
        switch (selectedTab) {
            case 0:
                topTab.setBackgroundColor(selectedBg);
                topTab.setTextColor(0xFFFFFFFF);
                break;
            case 1:
                bottomTab.setBackgroundColor(selectedBg);
                bottomTab.setTextColor(0xFFFFFFFF);
                break;
            case 2:
                leftTab.setBackgroundColor(selectedBg);
                leftTab.setTextColor(0xFFFFFFFF);
                break;
            case 3:
                rightTab.setBackgroundColor(selectedBg);
                rightTab.setTextColor(0xFFFFFFFF);
                break;
        }
        
        // Update all controls to match selected tab's settings
        refreshControls();
    }
}
