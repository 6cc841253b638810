/*
 * Builds a settings screen for status-bar options (battery bar, clock text, battery and
 * network-traffic colors) and saves the choices to two stores: a Properties file in the public
 * Downloads folder and a private SharedPreferences file named StatusBarPrefs. On creation it binds
 * the layout's views, fills them from the file when it exists and can be read, or else from the
 * preferences, and only then attaches listeners. The int color fields and the two animation fields
 * are shared state: pickers and loaders write them together with their preview swatches, and both
 * save paths read them alongside the current widget states. Bar colors are written as "#RRGGBB"
 * strings, while traffic, battery-text and clock-solid colors are written as signed decimal ints,
 * so each loader must parse a value the way it was written. A failed file write can open the
 * all-files-access screen, whose result comes back to onActivityResult under request code 1001.
 */
package pelbedex.gnanesh.auraofgnanesh.xposed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import unnamed.WindowInsetsHelper;
import unnamed.KillSystemUiRunnable;
import unnamed.ColorSeekBarListener;
import unnamed.ClockSolidColorCallback;
import unnamed.SettingsSeekBarListener;
import unnamed.StatusBarSpinnerListener;
import unnamed.ColorCallback;
import unnamed.TextChangeWatcher;
import unnamed.PreferenceKeys;

import pelbedex.gnanesh.auraofgnanesh.R;

/**
 * Each picked color lives twice, as an int field and as its preview swatch's background. The
 * private setters keep the two in step, and every save reads the int field rather than the swatch.
 */
public class StatusBarSettingsActivity extends Activity {
    
    /**
     * Default solid-mode bar color; the loaders fall back to the same "#33B5E5" when a stored
     * string fails to parse.
     */
    public int solidColor = Color.parseColor("#33B5E5");
    /**
     * The three percentage-mode colors. After any load they come from "#RRGGBB" strings, so their
     * alpha byte is 0xFF.
     */
    public int highColor = Color.parseColor("#33B5E5");
    public int mediumColor = Color.YELLOW;
    public int lowColor = Color.RED;
    /**
     * Gradient colors, stored and restored the same way as the percentage colors.
     */
    public int gradientStartColor = Color.parseColor("#33B5E5");
    public int gradientMiddleColor = Color.GREEN;
    public int gradientEndColor = Color.RED;
    /**
     * Fixed at white and never picked. Both save paths write it as "#FFFFFF", since 0xFFFFFFFF &
     * 0xFFFFFF is 0xFFFFFF.
     */
    public final int clockColor = Color.WHITE;
    // Network Traffic colors
    public int downloadColor = Color.parseColor("#00FF00");
    /**
     * Traffic colors are saved as raw ints, so alpha survives; this default, 0xFFFF0000, is
     * written as "-65536".
     */
    public int uploadColor = Color.parseColor("#FF0000");
    
    public CheckBox batteryBarToggle;
    public SeekBar barHeightBar, barOpacityBar;
    public TextView barHeightValue, barOpacityValue;
    public Spinner barPositionSpinner, batteryStyleSpinner;
    public Spinner clockFormatSpinner;
    public Spinner gradientAnimationSpinner;
    public SeekBar animationSpeedBar;
    public TextView animationSpeedValue;
    /**
     * Mirrors the gradient animation spinner index; both save paths read this field, not the
     * spinner.
     */
    public int gradientAnimationType = 0;
    /**
     * Index 0 to 3 into the speed labels {"Slow", "Medium", "Fast", "Very Fast"}. A stored value
     * outside that range makes the label lookup throw ArrayIndexOutOfBoundsException.
     */
    public int gradientAnimationSpeed = 1;
    public View downloadColorPreview, uploadColorPreview;
    public Button downloadColorButton;
    public Button uploadColorButton;
    public CheckBox trafficColorsToggle;
    public Spinner barModeSpinner;
    public LinearLayout solidSection, percentageSection, gradientSection;
    public View solidColorPreview, highColorPreview, mediumColorPreview;
    public View lowColorPreview, gradientStartPreview, gradientMiddlePreview, gradientEndPreview;
    public Button pickSolidColorButton, highColorButton, mediumColorButton, lowColorButton;
    public Button gradientStartButton, gradientMiddleButton, gradientEndButton;
    
    // Clock solid color with preview
    public int clockSolidColor = Color.WHITE;
    public View clockSolidPreview;
    public Button clockSolidColorButton;
    
    // Battery text colors
    public int batteryIconColor = Color.RED;
    public int batteryPercentColor = Color.GREEN;
    public View batteryIconPreview, batteryPercentPreview;
    public Button batteryIconButton, batteryPercentButton;
    public CheckBox batteryIconColorToggle;
    
    // Clock text input fields
    public EditText clockCustomText;
    public RadioGroup clockPositionGroup;
    public RadioButton suffixRadio, prefixRadio;
    public TextView clockPreview;

    public Button saveButton, applyButton;
    // File storage
    public static final int DEFAULT_INDEX = 0;
    

    public File settingsFile;  // Single location in Downloads
    public SharedPreferences preferences;  // Fallback storage
    /**
     * Shared by the file loaders and saveSettings. Loading merges into it, and saveSettings clears
     * it before refilling, so keys it does not set never reach the written file.
     */
    public final Properties properties = new Properties(); 

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statusbar_settings);
        
        saveButton = findViewById(R.id.btn_save);
         applyButton = findViewById(R.id.btn_apply);
         Button restartSystemUiButton = findViewById(R.id.btn_restart_systemui);
         // Insets go to the content root only when it is present; the helper also receives this
         // activity.
         ViewGroup root = findViewById(android.R.id.content);
         if (root != null) {
            WindowInsetsHelper.applyInsets(root, this);
         }
        // Initialize file storage (single location in Downloads)
        settingsFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "StatusBarSettings.properties");
        // Private preferences store; saveToPreferences later widens read access to its XML file on
        // disk.
        preferences = getSharedPreferences("StatusBarPrefs", MODE_PRIVATE);
        
        // Initialize views
        gradientAnimationSpinner = findViewById(R.id.sp_gradient_animation);
        animationSpeedBar = findViewById(R.id.sb_animation_speed);
        animationSpeedValue = findViewById(R.id.tv_animation_speed_value);
        downloadColorPreview = findViewById(R.id.color_preview_download);
        uploadColorPreview = findViewById(R.id.color_preview_upload);
        downloadColorButton = findViewById(R.id.btn_pick_download_color);
        uploadColorButton = findViewById(R.id.btn_pick_upload_color);
        trafficColorsToggle = findViewById(R.id.cb_enable_traffic_colors);
        batteryBarToggle = findViewById(R.id.cb_enable_battery_bar);
        barHeightBar = findViewById(R.id.sb_bar_height);
        barOpacityBar = findViewById(R.id.sb_bar_opacity);
        barHeightValue = findViewById(R.id.tv_bar_height_value);
        barOpacityValue = findViewById(R.id.tv_bar_opacity_value);
        lowColorPreview = findViewById(R.id.color_preview_low);
        lowColorButton = findViewById(R.id.btn_pick_low_color);
        mediumColorPreview = findViewById(R.id.color_preview_medium);
        mediumColorButton = findViewById(R.id.btn_pick_medium_color);
        barPositionSpinner = findViewById(R.id.sp_bar_position);
        batteryIconPreview = findViewById(R.id.color_preview_battery_icon);
        batteryPercentPreview = findViewById(R.id.color_preview_battery_percent);
        batteryIconButton = findViewById(R.id.btn_pick_battery_icon_color);
        batteryPercentButton = findViewById(R.id.btn_pick_battery_percent_color);
        batteryIconColorToggle = findViewById(R.id.cb_enable_battery_icon_color);
        barModeSpinner = findViewById(R.id.sp_bar_mode);
        solidSection = findViewById(R.id.ll_solid_section);
        percentageSection = findViewById(R.id.ll_percentage_section);
        gradientSection = findViewById(R.id.ll_gradient_section);
        solidColorPreview = findViewById(R.id.color_preview_solid);
        pickSolidColorButton = findViewById(R.id.btn_pick_solid_color);
        highColorPreview = findViewById(R.id.color_preview_high);
        highColorButton = findViewById(R.id.btn_pick_high_color);
        mediumColorPreview = findViewById(R.id.color_preview_medium);
        mediumColorButton = findViewById(R.id.btn_pick_medium_color);
        lowColorPreview = findViewById(R.id.color_preview_low);
        lowColorButton = findViewById(R.id.btn_pick_low_color);
        gradientStartPreview = findViewById(R.id.color_preview_gradient_start);
        gradientStartButton = findViewById(R.id.btn_pick_gradient_start);
        gradientMiddlePreview = findViewById(R.id.color_preview_gradient_middle);
        gradientMiddleButton = findViewById(R.id.btn_pick_gradient_middle);
        gradientEndPreview = findViewById(R.id.color_preview_gradient_end);
        gradientEndButton = findViewById(R.id.btn_pick_gradient_end);
        
        // Initialize clock solid color views
        clockSolidPreview = findViewById(R.id.view_clock_solid_preview);
        clockSolidColorButton = findViewById(R.id.btn_clock_solid_color);
        
        clockFormatSpinner = findViewById(R.id.sp_clock_format);
        clockPositionGroup = findViewById(R.id.rg_clock_text_position);
        suffixRadio = findViewById(R.id.rb_suffix);
        prefixRadio = findViewById(R.id.rb_prefix);
        clockCustomText = findViewById(R.id.et_clock_custom_text);
        clockPreview = findViewById(R.id.tv_clock_preview);
        batteryStyleSpinner = findViewById(R.id.sp_battery_style);
        
        saveButton = findViewById(R.id.btn_save);
        applyButton = findViewById(R.id.btn_apply);
        
        // Load Settings
        try {
            // The file wins when it exists and can be read. Its contents are loaded here, and
            // loadSettings then reads it again and applies it to the views. An exception from this
            // first read falls back to the preferences store.
            if (settingsFile.exists() && settingsFile.canRead()) {
                FileInputStream fis = new FileInputStream(settingsFile);
                properties.load(fis);
                fis.close();
                loadSettings();
                Toast.makeText(this, "Settings loaded from Downloads", Toast.LENGTH_SHORT).show();
            } else {
                loadFromPreferences();
                Toast.makeText(this, "Using SharedPreferences", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // This fallback is not inside another try block, so an exception thrown by
            // loadFromPreferences here leaves onCreate.
            loadFromPreferences();
            Toast.makeText(this, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        // Setup listeners
        animationSpeedBar.setOnSeekBarChangeListener(new SettingsSeekBarListener(this, 0));
        // A View keeps a single click listener, so a later assignment further down replaces this
        // one. Both handlers open the same battery icon picker with the same setter.
        batteryIconButton.setOnClickListener(this::pickBatteryIconColorTap);
         // Replaced by a later assignment to the same button as well; both handlers open the
         // percentage color picker.
         batteryPercentButton.setOnClickListener(this::pickBatteryPercentColor);
        gradientAnimationSpinner.setOnItemSelectedListener(new StatusBarSpinnerListener(this, 0));
        barModeSpinner.setOnItemSelectedListener(new StatusBarSpinnerListener(this, 1));
        pickSolidColorButton.setOnClickListener(this::pickSolidColor);
        highColorButton.setOnClickListener(this::pickHighColor);
         mediumColorButton.setOnClickListener(this::pickMediumColor);
        lowColorButton.setOnClickListener(this::pickLowColor);
        gradientStartButton.setOnClickListener(this::pickGradientStartColor);
        gradientMiddleButton.setOnClickListener(this::pickGradientMiddleColor);
         gradientEndButton.setOnClickListener(this::pickGradientEndColor);
        batteryIconButton.setOnClickListener(this::pickBatteryIconColor);
         batteryPercentButton.setOnClickListener(this::pickBatteryPercentColorTap);
        barHeightBar.setOnSeekBarChangeListener(new SettingsSeekBarListener(this, 1));
        barOpacityBar.setOnSeekBarChangeListener(new SettingsSeekBarListener(this, 2));
         // Replaced by the later listener on the apply button. Both handlers run saveSettings and
         // then saveToPreferences.
         applyButton.setOnClickListener(this::onSaveBothLocationsTap);
         restartSystemUiButton.setOnClickListener(this::restartSystemUi);
         // Later toggles enable or disable the dependent bar controls through onBatteryBarToggled.
         batteryBarToggle.setOnCheckedChangeListener(this::onBatteryBarToggled);
         clockSolidColorButton.setOnClickListener(this::pickClockSolidColor);
        // The save button writes the Downloads file only. The apply button writes both stores.
        saveButton.setOnClickListener(this::saveToDownloads);
         downloadColorButton.setOnClickListener(this::pickDownloadColor);
         uploadColorButton.setOnClickListener(this::pickUploadColor);
        applyButton.setOnClickListener(this::onSaveBothLocationsClick);
        // The text watcher receives this activity and the integer 2, following the pattern of the
        // shared listener classes above.
        clockCustomText.addTextChangedListener(new TextChangeWatcher(this, 2));
         clockPositionGroup.setOnCheckedChangeListener(this::onClockPositionChanged);
    }
    
/**
 * Shows the one section for a bar mode index: 0 solid, 1 percentage, 2 gradient. All three are
 * hidden first, so any other index, such as 3, leaves none visible.
 */
public final void updateBarModeVisibility(int position) {
    // First hide all sections
    solidSection.setVisibility(View.GONE);
    percentageSection.setVisibility(View.GONE);
    gradientSection.setVisibility(View.GONE);
    
    // Then show only the selected section
    switch (position) {
        case 0:
            solidSection.setVisibility(View.VISIBLE);
            break;
        case 1:
            percentageSection.setVisibility(View.VISIBLE);
            break;
        case 2:
            gradientSection.setVisibility(View.VISIBLE);
            break;
    }
}
    /**
     * Fills every view and color field from StatusBarPrefs, with hard-coded defaults for keys
     * never written. Ints and booleans are read as their stored types, and bar colors are read as
     * "#RRGGBB" strings, each parsed with its own fallback. The preview, the mode sections and the
     * value labels are refreshed last so they match the loaded widgets.
     */
    public final void loadFromPreferences() {
        batteryBarToggle.setChecked(preferences.getBoolean(PreferenceKeys.key(0), true));
        // SeekBar.setProgress clamps to the bar's range, which is why the labels at the end read
        // back getProgress instead of the stored int.
        barHeightBar.setProgress(preferences.getInt(PreferenceKeys.key(1), 6));
        barOpacityBar.setProgress(preferences.getInt(PreferenceKeys.key(2), 100));
        int animType = preferences.getInt(PreferenceKeys.key(15),0);
        gradientAnimationType = animType;
        // The spinner index is the stored int. The field is kept in step because saves read the
        // field.
        gradientAnimationSpinner.setSelection(animType);
        downloadColor = preferences.getInt("traffic_download_color", Color.parseColor("#00FF00"));
         downloadColorPreview.setBackgroundColor(downloadColor);
        uploadColor = preferences.getInt("traffic_upload_color", Color.parseColor("#FF0000"));
        uploadColorPreview.setBackgroundColor(uploadColor);
        trafficColorsToggle.setChecked(preferences.getBoolean("enable_traffic_colors", true));
        int savedSolidColor = preferences.getInt("clock_solid_color", Color.WHITE);
        clockSolidColor = savedSolidColor;
         clockSolidPreview.setBackgroundColor(savedSolidColor);
        // Speed is both the seek bar progress and the label index, so it must stay 0 to 3; the
        // default 1 shows "Medium".
        int animSpeed = preferences.getInt(PreferenceKeys.key(16),1);
        animationSpeedBar.setProgress(animSpeed);
         gradientAnimationSpeed = animSpeed;
        String[] speeds = {"Slow", "Medium", "Fast", "Very Fast"};
         animationSpeedValue.setText(speeds[animSpeed]);
        clockCustomText.setText(preferences.getString("clock_custom_text", ""));
        // Any value other than "prefix", including an unexpected string, selects the suffix radio.
        String textPosition = preferences.getString("clock_text_position", "suffix");
         if (textPosition.equals("prefix")) {
            prefixRadio.setChecked(true);
         } else {
            suffixRadio.setChecked(true);
            }
        // Runs after both the text and the radio are set, so the preview reflects both.
        updateClockPreview();
         int barMode = preferences.getInt(PreferenceKeys.key(4), 0);
         // Visibility is set directly here. In onCreate the spinner listener is attached only
         // after loading.
         barModeSpinner.setSelection(barMode);
        updateBarModeVisibility(barMode);
         // Battery-text colors were stored with putInt, so they come back as full ARGB ints with
         // alpha intact.
         int batteryIconCol = preferences.getInt("battery_icon_color", Color.RED);
         batteryIconColor = batteryIconCol;
        batteryIconPreview.setBackgroundColor(batteryIconCol);
        int batteryPercentCol = preferences.getInt("battery_percent_color", Color.GREEN);
        batteryPercentColor = batteryPercentCol;
        batteryPercentPreview.setBackgroundColor(batteryPercentCol);
        batteryIconColorToggle.setChecked(preferences.getBoolean("enable_battery_icon_color", true));
        // Color.parseColor throws IllegalArgumentException on a malformed string. Each bar color
        // has its own try, so one bad entry does not reset the others.
        String solidColorStr = preferences.getString(PreferenceKeys.key(5), "#33B5E5");
        try {
            solidColor = Color.parseColor(solidColorStr);
             solidColorPreview.setBackgroundColor(solidColor);
        } catch (Exception e) {
            solidColor = Color.parseColor("#33B5E5");
            solidColorPreview.setBackgroundColor(solidColor);
        }
        String highColorStr = preferences.getString(PreferenceKeys.key(6), "#33B5E5");
        String mediumColorStr = preferences.getString(PreferenceKeys.key(7), "#FFFF00");
        String lowColorStr = preferences.getString(PreferenceKeys.key(8), "#FF0000");
        try {
            highColor = Color.parseColor(highColorStr);
            highColorPreview.setBackgroundColor(highColor);
        } catch (Exception e) {
            highColor = Color.parseColor("#33B5E5");
             highColorPreview.setBackgroundColor(highColor);
        }
        try {
            mediumColor = Color.parseColor(mediumColorStr);
             mediumColorPreview.setBackgroundColor(mediumColor);
        } catch (Exception e) {
            mediumColor = Color.YELLOW;
            mediumColorPreview.setBackgroundColor(Color.YELLOW);
        }
        try {
             lowColor = Color.parseColor(lowColorStr);
             lowColorPreview.setBackgroundColor(lowColor);
        } catch (Exception e) {
            lowColor = Color.RED;
             lowColorPreview.setBackgroundColor(Color.RED);
        }
        String gradStartStr = preferences.getString(PreferenceKeys.key(9), "#33B5E5");
        String gradMidStr = preferences.getString(PreferenceKeys.key(10), "#00FF00");
        String gradEndStr = preferences.getString(PreferenceKeys.key(11), "#FF0000");
        try {
            gradientStartColor = Color.parseColor(gradStartStr);
             gradientStartPreview.setBackgroundColor(gradientStartColor);
        } catch (Exception e) {
            gradientStartColor = Color.parseColor("#33B5E5");
             gradientStartPreview.setBackgroundColor(gradientStartColor);
        }
        try {
            gradientMiddleColor = Color.parseColor(gradMidStr);
             gradientMiddlePreview.setBackgroundColor(gradientMiddleColor);
         } catch (Exception e) {
            gradientMiddleColor = Color.GREEN;
            gradientMiddlePreview.setBackgroundColor(Color.GREEN);
        }
        try {
            gradientEndColor = Color.parseColor(gradEndStr);
            gradientEndPreview.setBackgroundColor(gradientEndColor);
        } catch (Exception e) {
           gradientEndColor = Color.RED;
            gradientEndPreview.setBackgroundColor(Color.RED);
        }

        // Position is stored as the spinner's item text, for example "TOP", and matched by text.
        // An unmatched value leaves the current selection.
        selectBarPosition(preferences.getString(PreferenceKeys.key(3), "TOP"));
        // Clock format
        String clockFormat = preferences.getString(PreferenceKeys.key(12), "hh:mm:ss a");
        if (clockFormat.equals("Disabled")) {
            clockFormatSpinner.setSelection(0);
         } else if (clockFormat.equals("hh:mm:ss a")) {
             clockFormatSpinner.setSelection(1);
         } else if (clockFormat.equals("HH:mm:ss")) {
            clockFormatSpinner.setSelection(2);
         } else if (clockFormat.equals("hh:mm a")) {
             clockFormatSpinner.setSelection(3);
         } else if (clockFormat.equals("HH:mm")) {
           clockFormatSpinner.setSelection(4);
        }
        // Battery style is stored as a spinner index, default 1.
        batteryStyleSpinner.setSelection(preferences.getInt(PreferenceKeys.key(14), 1));
        // The labels read the bars after clamping; with default values they show "6px" and "100%".
        barHeightValue.setText(barHeightBar.getProgress() + "px");
        barOpacityValue.setText(barOpacityBar.getProgress() + "%");
    }
    
    /**
     * Writes the current fields and widget states into StatusBarPrefs under the keys
     * loadFromPreferences reads, plus key 13 for the fixed clock color. Bar colors are formatted
     * as "#RRGGBB", and the traffic, clock-solid and battery-text colors are written as raw ints.
     */
    public final void saveToPreferences() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(PreferenceKeys.key(15), gradientAnimationType);
        editor.putInt(PreferenceKeys.key(16), gradientAnimationSpeed);
        editor.putBoolean(PreferenceKeys.key(0), batteryBarToggle.isChecked());
        editor.putInt(PreferenceKeys.key(1), barHeightBar.getProgress());
        editor.putInt(PreferenceKeys.key(2), barOpacityBar.getProgress());
        // Position is saved as the item text, not the index, to match the text lookup in
        // selectBarPosition.
        editor.putString(PreferenceKeys.key(3), barPositionSpinner.getSelectedItem().toString());
        editor.putInt(PreferenceKeys.key(4), barModeSpinner.getSelectedItemPosition());
        // Masking with 0xFFFFFF drops the alpha byte before formatting: 0xFF33B5E5 becomes
        // "#33B5E5", so a translucent color is read back as opaque.
        editor.putString(PreferenceKeys.key(5), String.format("#%06X", (0xFFFFFF & solidColor)));
        editor.putString(PreferenceKeys.key(6), String.format("#%06X", (0xFFFFFF & highColor)));
        editor.putString(PreferenceKeys.key(7), String.format("#%06X", (0xFFFFFF & mediumColor)));
        editor.putString(PreferenceKeys.key(8), String.format("#%06X", (0xFFFFFF & lowColor)));
        editor.putString(PreferenceKeys.key(9), String.format("#%06X", (0xFFFFFF & gradientStartColor)));
        editor.putString(PreferenceKeys.key(10), String.format("#%06X", (0xFFFFFF & gradientMiddleColor)));
        editor.putString(PreferenceKeys.key(11), String.format("#%06X", (0xFFFFFF & gradientEndColor)));        
        editor.putInt("traffic_download_color", downloadColor);
        editor.putInt("traffic_upload_color", uploadColor);
        editor.putBoolean("enable_traffic_colors", trafficColorsToggle.isChecked());
        editor.putInt("clock_solid_color", clockSolidColor);
        editor.putInt("battery_icon_color", batteryIconColor);
        editor.putInt("battery_percent_color", batteryPercentColor);
        editor.putBoolean("enable_battery_icon_color", batteryIconColorToggle.isChecked());
        // Stores the date pattern, not the spinner label; loadFromPreferences maps the pattern
        // back to an index.
        editor.putString(PreferenceKeys.key(12), getClockFormatValue());
        editor.putString(PreferenceKeys.key(13), String.format("#%06X", (0xFFFFFF & clockColor)));
        // Save clock text settings to SharedPreferences
        editor.putString("clock_custom_text", clockCustomText.getText().toString().trim());
        // Only the suffix radio is tested, so a group with neither button checked saves "prefix".
        editor.putString("clock_text_position", suffixRadio.isChecked() ? "suffix" : "prefix");
        editor.putInt(PreferenceKeys.key(14), batteryStyleSpinner.getSelectedItemPosition());
         // apply() commits to disk asynchronously, so on a first save the XML below may not exist
         // yet, and the exists check then skips the permission change.
         editor.apply();
         
         // Make the preferences file world-readable
         try {
             // Builds the path to the preferences XML under the app data directory; the file name
             // matches the one given to getSharedPreferences.
             File sharedPrefsDir = new File(getApplicationInfo().dataDir, "shared_prefs");
             File prefsFile = new File(sharedPrefsDir, "StatusBarPrefs.xml");
             if (prefsFile.exists()) {
                 // setReadable(true, false) grants read access to every user, not only the owner.
                 // The boolean result and any exception are ignored.
                 prefsFile.setReadable(true, false);
             }
         } catch (Exception e) {
         }
     }
    // ============= SAVE TO SETTINGS FILE =============
    public final void saveSettings() {
        // Writes every setting to the Downloads file under plain-text keys and then reports the
        // path. Bar mode and battery style go in as index strings, and bar colors as "#RRGGBB".
        // Any exception while building or writing goes to the permission handling in the catch
        // block.
        final FileOutputStream fos;
        try {
            // Clear and set all properties
            properties.clear();
            
            // Battery settings
            properties.setProperty("enable_battery_bar", String.valueOf(batteryBarToggle.isChecked()));
            properties.setProperty("bar_height", String.valueOf(barHeightBar.getProgress()));
            properties.setProperty("bar_opacity", String.valueOf(barOpacityBar.getProgress()));
            // Animation type and speed come from the fields, not from the widgets.
            properties.setProperty("gradient_animation_type", String.valueOf(gradientAnimationType));
            properties.setProperty("gradient_animation_speed", String.valueOf(gradientAnimationSpeed));
            // Written as a signed decimal int; white is "-1", which getIntProperty parses back.
            properties.setProperty("clock_solid_color", String.valueOf(clockSolidColor));
            
            // Bar mode
            properties.setProperty("bar_mode", String.valueOf(barModeSpinner.getSelectedItemPosition()));
            
            // Colors
            properties.setProperty("solid_bar_color", String.format("#%06X", (0xFFFFFF & solidColor)));
            properties.setProperty("high_battery_color", String.format("#%06X", (0xFFFFFF & highColor)));
            properties.setProperty("medium_battery_color", String.format("#%06X", (0xFFFFFF & mediumColor)));
            properties.setProperty("low_battery_color", String.format("#%06X", (0xFFFFFF & lowColor)));
            properties.setProperty("gradient_start_color", String.format("#%06X", (0xFFFFFF & gradientStartColor)));
            properties.setProperty("gradient_middle_color", String.format("#%06X", (0xFFFFFF & gradientMiddleColor)));
            properties.setProperty("gradient_end_color", String.format("#%06X", (0xFFFFFF & gradientEndColor)));
            
            // Position
            properties.setProperty("bar_position", barPositionSpinner.getSelectedItem().toString());
            
            // Clock settings
            properties.setProperty("clock_format", getClockFormatValue());
            // Always "#FFFFFF", since clockColor is final.
            properties.setProperty("clock_color", String.format("#%06X", (0xFFFFFF & clockColor)));
            properties.setProperty("clock_custom_text", clockCustomText.getText().toString().trim());
            properties.setProperty("clock_text_position", suffixRadio.isChecked() ? "suffix" : "prefix");
            
            //style
            properties.setProperty("battery_style", String.valueOf(batteryStyleSpinner.getSelectedItemPosition()));
            
            // Network settings
            properties.setProperty("traffic_download_color", String.valueOf(downloadColor));
            // Raw signed ints, read back with getIntProperty rather than Color.parseColor.
            properties.setProperty("traffic_upload_color", String.valueOf(uploadColor));
            properties.setProperty("enable_traffic_colors", String.valueOf(trafficColorsToggle.isChecked()));
            
            // Battery text colors
            properties.setProperty("battery_icon_color", String.valueOf(batteryIconColor));
            properties.setProperty("battery_percent_color", String.valueOf(batteryPercentColor));
            properties.setProperty("enable_battery_icon_color", String.valueOf(batteryIconColorToggle.isChecked()));
            
            // Save to single file in Downloads folder
            fos = new FileOutputStream(settingsFile);
            // Properties.store writes the comment and a timestamp line before the pairs, escaping
            // ':' and '=': "hh:mm:ss a" is written as "hh\:mm\:ss a" and loads back unchanged.
            properties.store(fos, "StatusBar Customization Settings");
            fos.close();
            
            Toast.makeText(StatusBarSettingsActivity.this, 
                "Saved to:\n" + settingsFile.getAbsolutePath(), Toast.LENGTH_LONG).show();
            
        } catch (Exception e) {
            
   // On any write failure, an existing settings file is kept, and the user is guided toward
   // storage access.
   try {
        // Check if we have permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // The all-files-access setting exists only from API 30 (Build.VERSION_CODES.R);
            // earlier versions get a plain message.
            if (!Environment.isExternalStorageManager()) {
                // Open settings to grant permission
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                // The "package:" URI opens the page for this app instead of the full app list.
                intent.setData(Uri.parse("package:" + getPackageName()));
                // 1001 is the request code that onActivityResult checks.
                startActivityForResult(intent, 1001);
                Toast.makeText(this, "Please grant 'All files access' permission and save again", Toast.LENGTH_LONG).show();
            } else {
                // The permission is held, yet the write failed; the user is only asked to retry.
                Toast.makeText(this, "Permission granted. Please try saving again.", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "Failed to save. Please check storage permission.", Toast.LENGTH_LONG).show();
        }
        
    } catch (Exception ex) {
            // Reports the original write exception e, not the nested ex.
            Toast.makeText(StatusBarSettingsActivity.this, 
                "Error: " + e.getMessage() + "\nPlease grant storage permission", Toast.LENGTH_LONG).show();
        }
        }
    }
/**
 * Only reports the outcome of the all-files-access screen. It does not retry the save, so the user
 * must press save again.
 */
@Override
public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 1001) {
        // The SDK check comes first, so isExternalStorageManager is called only where the API has
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()) {
            Toast.makeText(this, "Storage permission granted! Please save again.", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "Storage permission denied. Cannot save settings.", Toast.LENGTH_LONG).show();
        }
    }
}
   /**
    * Maps the spinner label to a SimpleDateFormat-style pattern by substring, checked in this
    * order. A label that matches none yields "Disabled"; a label containing "24-hour no seconds"
    * yields "HH:mm".
    */
   public final String getClockFormatValue() {
    String format = clockFormatSpinner.getSelectedItem().toString();
    if (format.contains("Disabled")) return "Disabled";
    if (format.contains("12-hour with seconds")) return "hh:mm:ss a";
    if (format.contains("24-hour with seconds")) return "HH:mm:ss";
    if (format.contains("12-hour no seconds")) return "hh:mm a";
    if (format.contains("24-hour no seconds")) return "HH:mm";
    return "Disabled";
    }

// Helper method to get int property
    public final int getIntProperty(String key, int defaultValue) {
        // A missing key yields the default through its string form. A value Integer.parseInt
        // rejects, such as "#FF0000" or "abc", also yields the default, while "-65536" parses back
        // to 0xFFFF0000.
        try {
            return Integer.parseInt(properties.getProperty(key, String.valueOf(defaultValue)));
        } catch (Exception e) {
            return defaultValue;
        }
    }
    /**
     * Linear scan by item text: the first match is selected, and no match leaves the selection
     * unchanged.
     */
    private void selectBarPosition(String position) {
        for (int i = 0; i < barPositionSpinner.getCount(); i++) {
            if (barPositionSpinner.getItemAtPosition(i).toString().equals(position)) {
                barPositionSpinner.setSelection(i);
                break;
            }
        }
    }
    // Helper method to get a "#RRGGBB" color property; a value that Color.parseColor rejects yields the default
    public final int getColorProperty(String key, String defaultColor) {
        // A "#RRGGBB" string parses to an opaque color, so "#FFFF00" becomes 0xFFFFFF00. A
        // malformed default would throw from the catch block itself.
        try {
            return Color.parseColor(properties.getProperty(key, defaultColor));
        } catch (Exception e) {
            return Color.parseColor(defaultColor);
        }
    }
// Looks the key up in its XOR-encoded form first, then as plain text
public final String getStringProperty(String key, String defaultValue) {
    // Builds the alternate key by XORing each character with 0x5A. XOR with the same value maps it
    // back, so the plain and encoded forms of a key are distinct strings in the same map. Only the
    // key is transformed; the value is returned as stored.
    char[] chars = key.toCharArray();
    char[] encoded = new char[chars.length];
    for(int idx = 0; idx < chars.length; idx++) {
        encoded[idx] = (char)(chars[idx] ^ 0x5A);
    }
    String encodedKey = new String(encoded);
    Properties mainProps = properties;
    // A null default makes a missing encoded key detectable, so the plain key and the caller's
    // default are tried only then.
    String value = mainProps.getProperty(encodedKey, null);
     if (value != null) {
        return value;
     }
   
    return mainProps.getProperty(key, defaultValue);
}
/**
 * Reloads the Downloads file into the shared Properties and pushes it to the views. When the file
 * is absent, cannot be read, or any step fails, it falls back to the preferences store. Each path
 * shows its own toast.
 */
public final void loadSettings() {
    try {
        if (settingsFile.exists() && settingsFile.canRead()) {
            FileInputStream fis = new FileInputStream(settingsFile);
            // Properties.load adds and overwrites entries without clearing the map, so keys left
            // from an earlier load stay.
            properties.load(fis);
            fis.close();
            // Exceptions thrown while applying values to views are caught below too.
            // loadFromPreferences then overwrites whatever was applied before the failure.
            applyPropertiesToViews();
            Toast.makeText(StatusBarSettingsActivity.this, 
                "Settings loaded from Downloads", Toast.LENGTH_SHORT).show();
        } else {
            loadFromPreferences();
            Toast.makeText(StatusBarSettingsActivity.this, 
                "Using SharedPreferences", Toast.LENGTH_SHORT).show();
        }
    } catch (Exception e) {
        loadFromPreferences();
        Toast.makeText(StatusBarSettingsActivity.this, 
            "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
    }
}


  /**
   * Applies the loaded properties to the views. Missing or unreadable values take the defaults that
   * loadFromPreferences uses.
   */
  public final void applyPropertiesToViews() {
    // Booleans go through Boolean.parseBoolean, so any text other than "true", ignoring case,
    // unchecks the box. Only a missing key gets the true default.
    Properties prop = properties;
    
    // Battery settings
    batteryBarToggle.setChecked(Boolean.parseBoolean(
        prop.getProperty("enable_battery_bar", String.valueOf(true))));
    // getIntProperty replaces malformed numbers with the defaults, and setProgress clamps
    // out-of-range values.
    barHeightBar.setProgress(getIntProperty("bar_height", 6));
    barOpacityBar.setProgress(getIntProperty("bar_opacity", 100));
    int gradientType = getIntProperty("gradient_animation_type", 0);
    gradientAnimationSpinner.setSelection(gradientType);
    gradientAnimationType = gradientType;
    
    int speed = getIntProperty("gradient_animation_speed", 1);
    animationSpeedBar.setProgress(speed);
    gradientAnimationSpeed = speed;
    String[] speeds = {"Slow", "Medium", "Fast", "Very Fast"};
    // speed must be 0 to 3 here as well: getIntProperty guards against malformed text, not against
    // range.
    animationSpeedValue.setText(speeds[speed]);
    
    // Network traffic colors
    downloadColor = getIntProperty("traffic_download_color", Color.parseColor("#00FF00"));
    downloadColorPreview.setBackgroundColor(downloadColor);
    uploadColor = getIntProperty("traffic_upload_color", Color.parseColor("#FF0000"));
    uploadColorPreview.setBackgroundColor(uploadColor);
    trafficColorsToggle.setChecked(Boolean.parseBoolean(
        prop.getProperty("enable_traffic_colors", String.valueOf(true))));
    
    // Clock settings
    String customText = getStringProperty("clock_custom_text", "");
    clockCustomText.setText(customText);
    String textPosition = getStringProperty("clock_text_position", "suffix");
    if (textPosition.equals("prefix")) {
        prefixRadio.setChecked(true);
    } else {
        suffixRadio.setChecked(true);
    }
    // Runs once both the text and the radio are restored.
    updateClockPreview();
    
    // Battery text colors
    batteryIconColor = getIntProperty("battery_icon_color", Color.RED);
    batteryIconPreview.setBackgroundColor(batteryIconColor);
    batteryPercentColor = getIntProperty("battery_percent_color", Color.GREEN);
    batteryPercentPreview.setBackgroundColor(batteryPercentColor);
    batteryIconColorToggle.setChecked(Boolean.parseBoolean(
        prop.getProperty("enable_battery_icon_color", String.valueOf(true))));
    
    // Clock solid color
    clockSolidColor = getIntProperty("clock_solid_color", Color.WHITE);
    clockSolidPreview.setBackgroundColor(clockSolidColor);
    
    // Bar mode
    int barMode = getIntProperty("bar_mode", 0);
    barModeSpinner.setSelection(barMode);
    // Applied directly, so the sections match the restored mode at once.
    updateBarModeVisibility(barMode);
    
    // Bar colors are "#RRGGBB" strings
    setSolidColor(getColorProperty("solid_bar_color", "#33B5E5"));
    setHighColor(getColorProperty("high_battery_color", "#33B5E5"));
    setMediumColor(getColorProperty("medium_battery_color", "#FFFF00"));
    setLowColor(getColorProperty("low_battery_color", "#FF0000"));
    setGradientStartColor(getColorProperty("gradient_start_color", "#33B5E5"));
    setGradientMiddleColor(getColorProperty("gradient_middle_color", "#00FF00"));
    setGradientEndColor(getColorProperty("gradient_end_color", "#FF0000"));

    // Read with the plain key only, unlike the clock strings.
    selectBarPosition(prop.getProperty("bar_position", "TOP"));
    batteryStyleSpinner.setSelection(getIntProperty("battery_style", 1));

    // Clock format
    String clockFormat = getStringProperty("clock_format", "Disabled");
    if (clockFormat.equals("Disabled")) {
        clockFormatSpinner.setSelection(0);
    } else if (clockFormat.equals("hh:mm:ss a")) {
        clockFormatSpinner.setSelection(1);
    } else if (clockFormat.equals("HH:mm:ss")) {
        clockFormatSpinner.setSelection(2);
    } else if (clockFormat.equals("hh:mm a")) {
        clockFormatSpinner.setSelection(3);
    } else if (clockFormat.equals("HH:mm")) {
        clockFormatSpinner.setSelection(4);
    }
}
    /**
     * Keeps a color field and its swatch in step. This setter and the ones below also serve as
     * ColorCallback targets, passed to the pickers by method reference.
     */
    private void setSolidColor(int color) {
        solidColor = color;
        solidColorPreview.setBackgroundColor(color);
    }
    
    private void setHighColor(int color) {
        highColor = color;
        highColorPreview.setBackgroundColor(color);
    }
    
    private void setMediumColor(int color) {
        mediumColor = color;
        mediumColorPreview.setBackgroundColor(color);
    }
    
    private void setLowColor(int color) {
        lowColor = color;
        lowColorPreview.setBackgroundColor(color);
    }
    
    private void setGradientStartColor(int color) {
        gradientStartColor = color;
        gradientStartPreview.setBackgroundColor(color);
    }
    
    private void setGradientMiddleColor(int color) {
        gradientMiddleColor = color;
        gradientMiddlePreview.setBackgroundColor(color);
    }
    
    private void setGradientEndColor(int color) {
        gradientEndColor = color;
        gradientEndPreview.setBackgroundColor(color);
    }
    
    private void setBatteryIconColor(int color) {
        batteryIconColor = color;
        batteryIconPreview.setBackgroundColor(color);
    }
    
    private void setBatteryPercentColor(int color) {
        batteryPercentColor = color;
        batteryPercentPreview.setBackgroundColor(color);
    }
    
    // Network traffic color setters
    private void setDownloadColor(int color) {
        downloadColor = color;
        downloadColorPreview.setBackgroundColor(color);
    }
    
    private void setUploadColor(int color) {
        uploadColor = color;
        uploadColorPreview.setBackgroundColor(color);
    }
    
    /**
     * Builds an RGB picker in code: a swatch, three seek bars from 0 to 255 with labels, and a hex
     * field, all seeded from initialColor. The callback gets a color only when OK is pressed;
     * Cancel discards the choice.
     */
    public final void showColorPickerDialog(String title, int initialColor, ColorCallback callback) {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 40, 40, 40);
        
        final View previewView = new View(this);
        LinearLayout.LayoutParams previewParams = new LinearLayout.LayoutParams(120, 120);
        previewParams.gravity = android.view.Gravity.CENTER_HORIZONTAL;
        previewParams.bottomMargin = 20;
        previewView.setLayoutParams(previewParams);
        previewView.setBackgroundColor(initialColor);
        
        final SeekBar redSeekBar = new SeekBar(this);
        final SeekBar greenSeekBar = new SeekBar(this);
        final SeekBar blueSeekBar = new SeekBar(this);
        redSeekBar.setMax(255);
        greenSeekBar.setMax(255);
        blueSeekBar.setMax(255);
        
        final TextView redValue = new TextView(this);
        final TextView greenValue = new TextView(this);
        final TextView blueValue = new TextView(this);
        redValue.setTextColor(Color.RED);
        greenValue.setTextColor(Color.GREEN);
        blueValue.setTextColor(Color.BLUE);
        
        final EditText hexInput = new EditText(this);
        hexInput.setHint("#RRGGBB");
        // The hex field shows the color without alpha, so 0xFF33B5E5 appears as "#33B5E5".
        hexInput.setText(String.format("#%06X", (0xFFFFFF & initialColor)));
        hexInput.setInputType(InputType.TYPE_CLASS_TEXT);
        
        // Channels are taken by shift and mask. For 0xFF33B5E5, red is 0x33 = 51, green is 0xB5 =
        // 181, and blue is 0xE5 = 229; alpha is ignored.
        int red = (initialColor >> 16) & 0xFF;
        int green = (initialColor >> 8) & 0xFF;
        int blue = initialColor & 0xFF;
        
        // Progress is set before the listener is attached, so these initial values do not run it.
        redSeekBar.setProgress(red);
        greenSeekBar.setProgress(green);
        blueSeekBar.setProgress(blue);
        
        redValue.setText("Red: " + red);
        greenValue.setText("Green: " + green);
        blueValue.setText("Blue: " + blue);
        
        // One listener serves all three bars. The last argument is the mode this dialog passes,
        // and showTrafficColorPickerDialog passes 0.
        SeekBar.OnSeekBarChangeListener seekBarListener = new ColorSeekBarListener(redSeekBar, greenSeekBar, blueSeekBar, previewView, redValue, greenValue, blueValue, hexInput, 1);
        
        redSeekBar.setOnSeekBarChangeListener(seekBarListener);
        greenSeekBar.setOnSeekBarChangeListener(seekBarListener);
        blueSeekBar.setOnSeekBarChangeListener(seekBarListener);
        
        // Typed hex is applied only when the field loses focus, and it then moves the bars.
        View.OnFocusChangeListener focusListener = (v, hasFocus) ->
                applySimpleHexInput(hexInput, previewView, redSeekBar, greenSeekBar, blueSeekBar, hasFocus);
        
        hexInput.setOnFocusChangeListener(focusListener);
        
        layout.addView(previewView);
        layout.addView(redValue);
        layout.addView(redSeekBar);
        layout.addView(greenValue);
        layout.addView(greenSeekBar);
        layout.addView(blueValue);
        layout.addView(blueSeekBar);
        layout.addView(hexInput);
        
        // OK rebuilds the color from the bars alone, so a typed hex value counts only once focus
        // has already left the field.
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setView(layout)
                .setPositiveButton("OK", (dialog, which) -> onSimpleColorConfirmed(redSeekBar, greenSeekBar, blueSeekBar, callback))
                .setNegativeButton("Cancel", null)
                .show();
    }
    
    // Color picker for network traffic colors
    public final void showTrafficColorPickerDialog(String title, int initialColor, ColorCallback callback) {
        // Same layout and flow as showColorPickerDialog. Only the mode value given to
        // ColorSeekBarListener and the static helpers differ.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 40, 40, 40);
        
        final View previewView = new View(this);
        LinearLayout.LayoutParams previewParams = new LinearLayout.LayoutParams(120, 120);
        previewParams.gravity = android.view.Gravity.CENTER_HORIZONTAL;
        previewParams.bottomMargin = 20;
        previewView.setLayoutParams(previewParams);
        previewView.setBackgroundColor(initialColor);
        
        final SeekBar redSeekBar = new SeekBar(this);
        final SeekBar greenSeekBar = new SeekBar(this);
        final SeekBar blueSeekBar = new SeekBar(this);
        redSeekBar.setMax(255);
        greenSeekBar.setMax(255);
        blueSeekBar.setMax(255);
        
        final TextView redValue = new TextView(this);
        final TextView greenValue = new TextView(this);
        final TextView blueValue = new TextView(this);
        redValue.setTextColor(Color.RED);
        greenValue.setTextColor(Color.GREEN);
        blueValue.setTextColor(Color.BLUE);
        
        final EditText hexInput = new EditText(this);
        hexInput.setHint("#RRGGBB");
        hexInput.setText(String.format("#%06X", (0xFFFFFF & initialColor)));
        hexInput.setInputType(InputType.TYPE_CLASS_TEXT);
        
        int red = (initialColor >> 16) & 0xFF;
        int green = (initialColor >> 8) & 0xFF;
        int blue = initialColor & 0xFF;
        
        redSeekBar.setProgress(red);
        greenSeekBar.setProgress(green);
        blueSeekBar.setProgress(blue);
        
        redValue.setText("Red: " + red);
        greenValue.setText("Green: " + green);
        blueValue.setText("Blue: " + blue);
        
        // Mode 0 here; showColorPickerDialog passes 1.
        SeekBar.OnSeekBarChangeListener seekBarListener = new ColorSeekBarListener(redSeekBar, greenSeekBar, blueSeekBar, previewView, redValue, greenValue, blueValue, hexInput, 0);
        
        redSeekBar.setOnSeekBarChangeListener(seekBarListener);
        greenSeekBar.setOnSeekBarChangeListener(seekBarListener);
        blueSeekBar.setOnSeekBarChangeListener(seekBarListener);
        
        View.OnFocusChangeListener focusListener = (v, hasFocus) ->
                applyTrafficHexInput(hexInput, previewView, redSeekBar, greenSeekBar, blueSeekBar, hasFocus);
        
        hexInput.setOnFocusChangeListener(focusListener);
        
        layout.addView(previewView);
        layout.addView(redValue);
        layout.addView(redSeekBar);
        layout.addView(greenValue);
        layout.addView(greenSeekBar);
        layout.addView(blueValue);
        layout.addView(blueSeekBar);
        layout.addView(hexInput);
        
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setView(layout)
                .setPositiveButton("OK", (dialog, which) -> onTrafficColorConfirmed(redSeekBar, greenSeekBar, blueSeekBar, callback))
                .setNegativeButton("Cancel", null)
                .show();
    }

    // Applies the typed hex color once the input loses focus; invalid input is ignored
    private static void applySimpleHexInput(EditText hexInput, View previewView, SeekBar redSeekBar,
            SeekBar greenSeekBar, SeekBar blueSeekBar, boolean hasFocus) {
        // Runs only on focus loss. A missing '#' is added, so "33B5E5" parses as "#33B5E5". Text
        // that Color.parseColor rejects throws, and the catch ignores it, leaving the bars as they
        // were.
        if (!hasFocus) {
            try {
                String text = hexInput.getText().toString();
                int color = Color.parseColor(!text.startsWith("#") ? "#".concat(text) : text);
                previewView.setBackgroundColor(color);
                // An eight-digit "#AARRGGBB" value is accepted too, but only its RGB bytes move
                // the bars, so its alpha is lost on confirm.
                redSeekBar.setProgress((color >> 16) & 0xFF);
                greenSeekBar.setProgress((color >> 8) & 0xFF);
                blueSeekBar.setProgress(color & 0xFF);
            } catch (Exception e) {
            }
        }
    }

    private static void onSimpleColorConfirmed(SeekBar redSeekBar, SeekBar greenSeekBar, SeekBar blueSeekBar,
            ColorCallback callback) {
        // Color.rgb sets alpha to 0xFF, so every picked color is opaque; bars at 51, 181 and 229
        // give 0xFF33B5E5.
        callback.onColorSelected(Color.rgb(redSeekBar.getProgress(), greenSeekBar.getProgress(), blueSeekBar.getProgress()));
    }

    // Applies the typed hex color once the input loses focus; invalid input is ignored
    private static void applyTrafficHexInput(EditText hexInput, View previewView, SeekBar redSeekBar,
            SeekBar greenSeekBar, SeekBar blueSeekBar, boolean hasFocus) {
        // Same steps as applySimpleHexInput: focus loss, an optional '#' prefix, and rejected text
        // ignored.
        if (!hasFocus) {
            try {
                String text = hexInput.getText().toString();
                int color = Color.parseColor(!text.startsWith("#") ? "#".concat(text) : text);
                previewView.setBackgroundColor(color);
                redSeekBar.setProgress((color >> 16) & 0xFF);
                greenSeekBar.setProgress((color >> 8) & 0xFF);
                blueSeekBar.setProgress(color & 0xFF);
            } catch (Exception e) {
            }
        }
    }

    private static void onTrafficColorConfirmed(SeekBar redSeekBar, SeekBar greenSeekBar, SeekBar blueSeekBar,
            ColorCallback callback) {
        // Same as onSimpleColorConfirmed: the bars' values are combined into an opaque color.
        callback.onColorSelected(Color.rgb(redSeekBar.getProgress(), greenSeekBar.getProgress(), blueSeekBar.getProgress()));
    }
    
    /**
     * Builds the preview from a fixed sample time, 10:30 AM, and the trimmed custom text. Blank
     * text shows the no-text label; otherwise the suffix radio decides the side, so "Hi" with
     * prefix gives "Preview: Hi 10:30 AM".
     */
    public final void updateClockPreview() {
        String clockText = clockCustomText.getText().toString().trim();
        
        if (clockText.isEmpty()) {
            clockPreview.setText("Preview: 10:30 AM (No custom text)");
        } else {
            String preview;
            if (suffixRadio.isChecked()) {
                preview = "Preview: 10:30 AM " + clockText;
            } else {
                preview = "Preview: " + clockText + " 10:30 AM";
            }
            clockPreview.setText(preview);
        }
    }
    
    // Button click handlers
    private void pickSolidColor(View v) {
        // Each handler opens the picker on the current field value and passes the matching setter,
        // so OK updates the field and its swatch together.
        showColorPickerDialog("Select Solid Bar Color", solidColor, this::setSolidColor);
    }
    
    private void pickHighColor(View v) {
        showColorPickerDialog("Select High Battery Color", highColor, this::setHighColor);
    }
    
    private void pickMediumColor(View v) {
        showColorPickerDialog("Select Medium Battery Color", mediumColor, this::setMediumColor);
    }
    
    private void pickLowColor(View v) {
        showColorPickerDialog("Select Low Battery Color", lowColor, this::setLowColor);
    }
    
    private void pickGradientStartColor(View v) {
        showColorPickerDialog("Select Gradient Start Color", gradientStartColor, this::setGradientStartColor);
    }
    
    private void pickGradientMiddleColor(View v) {
        showColorPickerDialog("Select Gradient Middle Color", gradientMiddleColor, this::setGradientMiddleColor);
    }
    
    private void pickGradientEndColor(View v) {
        showColorPickerDialog("Select Gradient End Color", gradientEndColor, this::setGradientEndColor);
    }
    
    /**
     * The Tap and non-Tap variants open the same dialog with the same setter and current color.
     */
    private void pickBatteryIconColorTap(View v) {
        showColorPickerDialog("Select Battery Icon Color", batteryIconColor, this::setBatteryIconColor);
    }
    
    private void pickBatteryPercentColorTap(View v) {
        showColorPickerDialog("Select Battery Percentage Color", batteryPercentColor, this::setBatteryPercentColor);
    }

    private void pickBatteryIconColor(View v) {
        showColorPickerDialog("Select Battery Icon Color", batteryIconColor, this::setBatteryIconColor);
    }

    private void pickBatteryPercentColor(View v) {
        showColorPickerDialog("Select Battery Percentage Color", batteryPercentColor, this::setBatteryPercentColor);
    }
    
    // Network traffic color picker handlers
    private void pickDownloadColor(View v) {
        // Traffic colors use the traffic picker variant; the flow is otherwise the same.
        showTrafficColorPickerDialog("Select Download Color", downloadColor, this::setDownloadColor);
    }
    
    private void pickUploadColor(View v) {
        showTrafficColorPickerDialog("Select Upload Color", uploadColor, this::setUploadColor);
    }
    

    
    private void pickClockSolidColor(View v) {
        // Uses a ClockSolidColorCallback built with this activity, instead of a setter reference.
        showColorPickerDialog("Select Clock Solid Color", clockSolidColor, new ClockSolidColorCallback(this));
    }
    
    
    private void onClockPositionChanged(RadioGroup group, int checkedId) {
        // Both arguments are ignored; any radio change refreshes the preview.
        updateClockPreview();
    }
    

    /**
     * Enables or disables the height and opacity bars, all seven bar color buttons and the
     * position spinner. The mode, animation, clock and traffic controls are left as they are.
     */
    private void onBatteryBarToggled(CompoundButton buttonView, boolean isChecked) {
        barHeightBar.setEnabled(isChecked);
        barOpacityBar.setEnabled(isChecked);
        pickSolidColorButton.setEnabled(isChecked);
        highColorButton.setEnabled(isChecked);
        mediumColorButton.setEnabled(isChecked);
        lowColorButton.setEnabled(isChecked);
        gradientStartButton.setEnabled(isChecked);
        gradientMiddleButton.setEnabled(isChecked);
        gradientEndButton.setEnabled(isChecked);
        barPositionSpinner.setEnabled(isChecked);
    }
    
    private void restartSystemUi(View v) {
        // Runs KillSystemUiRunnable on a new thread, off the main thread. Nothing here waits for
        // it or reports its result.
        new Thread(new KillSystemUiRunnable(this)).start();
    }
    
    // ============= SAVE TO BOTH LOCATIONS =============
    private void onSaveBothLocationsTap(View v) {
        // The file write comes first and catches its own failures, so the preferences write and
        // this toast happen even when the file could not be written.
        saveSettings();
        saveToPreferences();
        Toast.makeText(this, "Settings saved to both locations!", Toast.LENGTH_LONG).show();
    }

    /**
     * Same two-step save as onSaveBothLocationsTap; this is the listener the apply button keeps.
     */
    private void onSaveBothLocationsClick(View v) {
        // Save to file in Downloads folder
        saveSettings();
        
        // Save to SharedPreferences
        saveToPreferences();
        
        Toast.makeText(this, "Settings saved to both locations!", Toast.LENGTH_LONG).show();
    }
    
    // ============= SAVE TO DOWNLOADS FOLDER =============
    private void saveToDownloads(View v) {
        // Writes only the file. StatusBarPrefs keeps its previous contents, so a later fallback
        // load reads those older values.
        saveSettings();
        Toast.makeText(this, "Settings saved to Downloads!", Toast.LENGTH_SHORT).show();
    }

}
