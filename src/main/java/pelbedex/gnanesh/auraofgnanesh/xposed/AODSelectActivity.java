/*
 * Lets the user step through the clock styles in CLOCKS on a live ClockView preview and keep a
 * colour and a size for each style in the ClockCustomization preferences, under the keys
 * "<id>_color" and "<id>_size". currentIndex picks the style, both for those keys and for the line
 * that apply writes. The colour button and the size bar write preferences first, and the preview
 * is then refreshed from the view. Apply writes one pipe-separated line to Download/aod_config.dat
 * and then sends ACTION_SETTINGS_CHANGED.
 */
package pelbedex.gnanesh.auraofgnanesh.xposed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.GestureDetector;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileWriter;

import pelbedex.gnanesh.auraofgnanesh.R;
import unnamed.ClockSwipeListener;
import unnamed.ClockView;
import unnamed.KillSystemUiRunnable;

/**
 * Picks the always-on-display clock: swipe through the styles, set colour and size, apply to
 * Download/aod_config.dat and restart SystemUI.
 */
public class AODSelectActivity extends Activity
{
  /** The 44 ids that ClockView and AodClockOverlay draw. */
  public static final String[] CLOCKS = {
    "big_clock", "text_clock", "iphone", "hyperos", "nike", "nothing1", "right_anchor", "top_anchor",
    "left_anchor", "concentric_radar", "google_pixel", "half_concentric", "minimalist_regulator",
    "tangential_sweep", "hexagon_core", "neomorphic_dial", "chrono_ring", "bauhaus_tangent", "horizon_gauge",
    "solar_system", "dual_gyroscope", "astrolabe_gear", "monospace_ribbon", "eclipse", "quantum_orbit",
    "tourbillon_cage", "eclipse_halo", "monolithic_shadow", "fibonacci_spiral", "calendar_ring", "meridian_arc",
    "split_flit_matrix", "blueprint_chrono", "retro_arcade", "Analog clock with colors", "Analog clock",
    "lava_lamp", "Quantum Particles", "quantum_orb", "cosmic_dust", "neon_matrix", "time_vortex",
    "hologram_3d", "cyber_pulse"
  };
  /**
   * Preset colours that nextColor cycles through, in this order.
   */
  public static final int[] COLORS = {Color.WHITE, 0xFFFF5252, 0xFF69F0AE, 0xFF448AFF, 0xFFFFD740, 0xFFE040FB};
  /**
   * Sent only after the config file has been written, so whatever receives it finds the new line
   * in place.
   */
  public static final String ACTION_SETTINGS_CHANGED = "pelbedex.gnanesh.auraofgnanesh.AOD_SETTINGS_CHANGED";

  public int clockCount = CLOCKS.length;
  /**
   * Index into CLOCKS of the shown style. refreshPreview, nextColor, apply and the size listener
   * all index CLOCKS with it, so it must stay within 0..clockCount-1.
   */
  public int currentIndex = 0;
  public ClockView clockView;
  public TextView nameView;
  public SeekBar sizeBar;
  public GestureDetector gestureDetector;
  public SharedPreferences prefs;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_aod_select);
    prefs = getSharedPreferences("ClockCustomization", Context.MODE_PRIVATE);
    nameView = findViewById(R.id.aod_clock_name);
    sizeBar = findViewById(R.id.aod_size);
    clockView = new ClockView(this);
    ((FrameLayout) findViewById(R.id.aod_preview)).addView(clockView);
    gestureDetector = new GestureDetector(this, new ClockSwipeListener(this));
    // Returning true on every event consumes the touch from the down event on, so the detector
    // receives the whole gesture including the later move and up events.
    clockView.setOnTouchListener((v, e) -> gestureDetector.onTouchEvent(e) || true);
    findViewById(R.id.aod_color).setOnClickListener(v -> nextColor());
    findViewById(R.id.aod_apply).setOnClickListener(v -> apply());
    // The SystemUI restart runs on its own thread, which keeps the button's click off the UI
    // thread.
    findViewById(R.id.aod_restart).setOnClickListener(v -> new Thread(new KillSystemUiRunnable(this)).start());
    sizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar bar, int progress, boolean fromUser)
      {
        // Only drags by the user are saved, because refreshPreview's setProgress also calls this
        // listener with fromUser false. Progress is stored with an offset of 20: progress 16 saves
        // a size of 36.
        if (fromUser) prefs.edit().putInt(CLOCKS[currentIndex] + "_size", 20 + progress).apply();
      }

      @Override
      public void onStartTrackingTouch(SeekBar bar) {}

      @Override
      public void onStopTrackingTouch(SeekBar bar) {}
    });
    refreshPreview();
  }

  public void refreshPreview()
  {
    clockView.setClockType(CLOCKS[currentIndex]);
    nameView.setText(CLOCKS[currentIndex]);
    // This is the inverse of the save: a clockSize of 36 shows progress 16.
    sizeBar.setProgress(clockView.clockSize - 20);
  }

  /** Saves the next preset colour for the shown clock. */
  public void nextColor()
  {
    // Finds the shown colour in COLORS. If the colour is not in the list, i ends at 6 and (6 + 1)
    // % 6 picks COLORS[1], not the first entry.
    int i = 0;
    while (i < COLORS.length && COLORS[i] != clockView.clockColor) i++;
    // The modulo wraps the last preset back to the first: i = 5 saves COLORS[0], which is white.
    prefs.edit().putInt(CLOCKS[currentIndex] + "_color", COLORS[(i + 1) % COLORS.length]).apply();
    clockView.loadPreferences();
  }

  /** Writes enabled|displayMode|style|color|size for the shown clock and tells the overlay. */
  public void apply()
  {
    // Reloaded first so that the written colour and size are the values loadPreferences gives the
    // view, not stale fields.
    clockView.loadPreferences();
    File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "aod_config.dat");
    file.getParentFile().mkdirs();
    try (FileWriter out = new FileWriter(file)) {
      // The format is enabled|displayMode|style|color|size, with the colour written as a signed
      // decimal int: white at size 36 gives "1|1|big_clock|-1|36".
      out.write("1|1|" + CLOCKS[currentIndex] + "|" + clockView.clockColor + "|" + clockView.clockSize + "\n");
    } catch (Exception e) {
      Toast.makeText(this, "Failed to save: " + e.getMessage(), Toast.LENGTH_SHORT).show();
      // Returning here on failure means no broadcast and no success toast are sent for a file that
      // was not written.
      return;
    }
    sendBroadcast(new Intent(ACTION_SETTINGS_CHANGED));
    Toast.makeText(this, "AOD clock applied", Toast.LENGTH_SHORT).show();
  }
}
