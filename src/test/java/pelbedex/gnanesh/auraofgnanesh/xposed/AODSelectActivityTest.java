/*
 * Drives the AOD clock picker screen through Robolectric. Each test reaches it by clicking
 * MainActivity's button and starting the intent that click produced. The tests then swipe the
 * clock view, click controls and check fields, preferences, toasts and files. Root commands are
 * checked through target/su.log. The last test draws every style in AODSelectActivity.CLOCKS into
 * a bitmap with native graphics and fails on a blank image or on a stack trace from a clock class.
 */
package pelbedex.gnanesh.auraofgnanesh.xposed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import pelbedex.gnanesh.auraofgnanesh.R;
import unnamed.ClockView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AODSelectActivityTest {
    static final File SU_LOG = new File("target/su.log");
    AODSelectActivity activity;

    @Before
    public void open() {
        // The log is deleted before each test so lines left by an earlier test can't satisfy a
        // later check.
        SU_LOG.delete();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_open_aod_select).performClick();
        // The screen is built from the intent MainActivity actually started, so it gets whatever
        // that button puts in the intent.
        activity = Robolectric.buildActivity(AODSelectActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Sends one down, move, up gesture sharing one downTime: a leftward drag from x 900 to x 100
     * at y 500, 800 pixels in 20 ms, which the clock view should take as one swipe to the next
     * clock.
     */
    void swipeLeft() {
        long t = SystemClock.uptimeMillis();
        activity.clockView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 900, 500, 0));
        activity.clockView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 500, 500, 0));
        activity.clockView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 500, 0));
    }

    @Test
    public void swipesBrowseAndWrap() {
        swipeLeft();
        swipeLeft();
        // Two swipes from the first clock land on index 2, whose type is "iphone".
        assertEquals(2, activity.currentIndex);
        assertEquals("iphone", activity.clockView.clockType);
        // Jumping straight to the last index lets one more swipe test the wrap to index 0 without
        // swiping through every clock.
        activity.currentIndex = activity.clockCount - 1;
        swipeLeft();
        assertEquals("big_clock", activity.clockView.clockType);
        assertEquals("Back to first clock", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void colourAndSizeAreSaved() {
        // One click on the colour button is expected to choose 0xFFFF5252, as the asserts below
        // check.
        activity.findViewById(R.id.aod_color).performClick();
        SeekBar size = activity.findViewById(R.id.aod_size);
        // The listener is called directly with fromUser true, as a drag would call it; progress 60
        // should store a size of 80 under big_clock_size, because the first clock is big_clock.
        shadowOf(size).getOnSeekBarChangeListener().onProgressChanged(size, 60, true);
        // Reloading from preferences shows that the values were saved, not only set on the view.
        activity.clockView.loadPreferences();
        assertEquals(0xFFFF5252, activity.clockView.clockColor);
        assertEquals(80, activity.clockView.clockSize);
        assertEquals(80, activity.getSharedPreferences("ClockCustomization", Context.MODE_PRIVATE).getInt("big_clock_size", 0));
    }

    @Test
    public void applyWritesConfigLine() throws Exception {
        // One swipe selects index 1, the text_clock style, so the saved line carries that index
        // and type.
        swipeLeft();
        activity.findViewById(R.id.aod_color).performClick();
        activity.findViewById(R.id.aod_apply).performClick();
        File config = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "aod_config.dat");
        // Only the first line of Download/aod_config.dat is checked: fields joined by '|', with
        // the chosen colour written as a signed int, followed by size 48.
        assertEquals("1|1|text_clock|" + 0xFFFF5252 + "|48", Files.readAllLines(config.toPath()).get(0));
    }

    @Test
    public void restartKillsSystemUi() throws Exception {
        activity.findViewById(R.id.aod_restart).performClick();
        // Polls up to 100 times, 50 ms apart (about 5 s), idling the main looper each round so a
        // toast posted back after the background restart can show; stops as soon as any toast
        // exists.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("killall com.android.systemui", new String(Files.readAllBytes(SU_LOG.toPath())).trim());
        assertEquals("SystemUI restarted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void everyStyleDrawsWithoutError() throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream caught = new ByteArrayOutputStream();
        // System.err is swapped for a buffer so stack traces printed while drawing can be checked
        // after the loop; the finally block restores it even when an assertion fails.
        System.setErr(new PrintStream(caught));
        try {
            for (String style : AODSelectActivity.CLOCKS) {
                // A fresh view per style keeps one style's drawing state out of the next.
                ClockView view = new ClockView(activity);
                view.setClockType(style);
                view.layout(0, 0, 540, 960);
                Bitmap bitmap = Bitmap.createBitmap(540, 960, Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
                int lit = 0;
                // Samples every fourth pixel both ways, 135 × 240 = 32,400 points, and counts
                // those with a non-zero RGB part; masking off alpha makes opaque black count as
                // unlit.
                for (int y = 0; y < 960; y += 4) for (int x = 0; x < 540; x += 4) if ((bitmap.getPixel(x, y) & 0xFFFFFF) != 0) lit++;
                assertTrue(style + " draws nothing", lit > 20);
                // Each render is kept as target/aod-<style>.png, with spaces turned to
                // underscores, for checking by eye.
                try (FileOutputStream out = new FileOutputStream("target/aod-" + style.replace(' ', '_') + ".png")) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
        } finally {
            System.setErr(err);
        }
        // ClockView prints the stack trace of a style that fails before it draws "Preview Error".
        assertFalse(caught.toString(), caught.toString().contains("at unnamed.Clock"));
    }
}
