/*
 * Robolectric tests for the status bar customizations loaded into SystemUI. saveAndLoad sets the
 * status bar settings screen and presses Save, then loads the module with
 * XposedHost.loadPackage("com.android.systemui") and waits for its worker thread. The tests then
 * find the registered hooks in XposedBridge.hooks and run the hooked Clock.updateClock and
 * PhoneStatusBarView.onFinishInflate through callHooked. setUp empties the shared static state in
 * XposedBridge, SettingsStore and BatteryBarHooks, so each load starts from nothing; one test
 * calls it again mid-test before a second load.
 */
package pelbedex.gnanesh.auraofgnanesh.xposed.modules.StatusBarCustomizations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.android.systemui.statusbar.phone.PhoneStatusBarView;
import com.android.systemui.statusbar.policy.Clock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Member;

import de.robv.android.xposed.XposedBridge;
import pelbedex.gnanesh.auraofgnanesh.R;
import pelbedex.gnanesh.auraofgnanesh.start.XposedHost;
import pelbedex.gnanesh.auraofgnanesh.xposed.StatusBarSettingsActivity;
import unnamed.BatteryBarHooks;
import unnamed.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class MainHookTest {
    @Before
    public void setUp() {
        // Before any save runs, the Downloads folder exists and external storage reads as mounted.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        XposedBridge.hooks.clear();
        SettingsStore.properties.clear();
        BatteryBarHooks.overlay = null;
        BatteryBarHooks.container = null;
        // The battery bar's overlay, container, pending percent and last width go back to null,
        // null, -1 and 0.
        BatteryBarHooks.pendingPercent = -1;
        BatteryBarHooks.lastWidth = 0;
    }

    /** Saves settings through the status bar screen, then loads the module into SystemUI as the host does. */
    private static void saveAndLoad(boolean barEnabled) throws Exception {
        StatusBarSettingsActivity a = Robolectric.buildActivity(StatusBarSettingsActivity.class).setup().get();
        ((CheckBox) a.findViewById(R.id.cb_enable_battery_bar)).setChecked(barEnabled);
        ((SeekBar) a.findViewById(R.id.sb_bar_height)).setProgress(10);
        ((Spinner) a.findViewById(R.id.sp_bar_position)).setSelection(1);
        ((Spinner) a.findViewById(R.id.sp_clock_format)).setSelection(4);
        ((EditText) a.findViewById(R.id.et_clock_custom_text)).setText("IST");
        // The prefix option puts the custom text "IST" before the time, which
        // clockShowsSavedFormatTextAndColor expects as "IST hh:mm".
        a.findViewById(R.id.rb_prefix).performClick();
        // The clock color is set straight on the activity field before Save reads it.
        a.clockSolidColor = Color.CYAN;
        a.findViewById(R.id.btn_save).performClick();
        XposedHost.loadPackage("com.android.systemui");
        // Waits up to 10 s for each thread named StatusBarCustomizations-Thread, so the settings
        // are loaded before the asserts; if no such thread exists, nothing waits.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("StatusBarCustomizations-Thread")) {
                t.join(10000);
            }
        }
    }

    /**
     * Returns the Member itself, not a boolean, so tests can pass it to callHooked; the class is
     * compared by identity, not by name.
     */
    private static Member hooked(Class<?> type, String name) {
        for (Member m : XposedBridge.hooks.keySet()) {
            if (m.getDeclaringClass() == type && m.getName().equals(name)) {
                return m;
            }
        }
        return null;
    }

    @Test
    public void loadsSettingsAndInstallsHooks() throws Exception {
        saveAndLoad(true);
        assertTrue(SettingsStore.settingsLoaded);
        assertEquals(10, SettingsStore.getInt("bar_height", 0));
        assertTrue(hooked(Clock.class, "updateClock") != null);
        assertTrue(hooked(PhoneStatusBarView.class, "onFinishInflate") != null);
        assertTrue(hooked(View.class, "setVisibility") != null);
    }

    @Test
    public void batteryBarFollowsLevelOrIsAbsentWhenOff() throws Throwable {
        saveAndLoad(true);
        PhoneStatusBarView bar = new PhoneStatusBarView(RuntimeEnvironment.getApplication());
        // Running the hooked onFinishInflate adds one overlay child: height 10 from the seek bar,
        // bottom gravity from position 1, and color #33B5E5.
        XposedBridge.callHooked(hooked(PhoneStatusBarView.class, "onFinishInflate"), bar);
        assertEquals(1, bar.getChildCount());
        View overlay = bar.getChildAt(0);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) overlay.getLayoutParams();
        assertEquals(10, lp.height);
        assertEquals(Gravity.BOTTOM, lp.gravity & Gravity.VERTICAL_GRAVITY_MASK);
        assertEquals(Color.parseColor("#33B5E5"), ((ColorDrawable) overlay.getBackground()).getColor());

        bar.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 1000, 60);
        // After layout at 1000 px wide, a battery broadcast of level 45 on scale 100 must size the
        // overlay to 45 / 100 × 1000 = 450 px.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // The broadcast receiver runs only when the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(450, overlay.getLayoutParams().width);

        // Calling setUp again clears the first load, so the second load, with the bar off, must
        // register no onFinishInflate hook and create no overlay.
        setUp();
        saveAndLoad(false);
        assertEquals(null, hooked(PhoneStatusBarView.class, "onFinishInflate"));
        assertEquals(null, BatteryBarHooks.overlay);
    }

    @Test
    public void clockShowsSavedFormatTextAndColor() throws Throwable {
        saveAndLoad(true);
        Clock clock = new Clock(RuntimeEnvironment.getApplication());
        XposedBridge.callHooked(hooked(Clock.class, "updateClock"), clock);
        String text = clock.getText().toString();
        // Format position 4 with the "IST" prefix must give "IST" followed by a two-digit 24-hour
        // time, with no AM or PM, drawn in cyan.
        assertTrue(text, text.matches("IST \\d\\d:\\d\\d"));
        assertEquals(Color.CYAN, clock.getCurrentTextColor());
        assertFalse(text.contains("AM") || text.contains("PM"));
    }
}
