/*
 * SplashActivity prints its lines over time and then hands off to MainActivity. After 1.2 s of
 * looper time, the terminal view must begin with the first two lines and no activity may have
 * started yet. After a further 4.9 s, the text must end with the closing banner lines,
 * MainActivity must have been started, and the splash must be finishing.
 */
package pelbedex.gnanesh.auraofgnanesh.xposed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import pelbedex.gnanesh.auraofgnanesh.R;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Test
    public void printsLinesThenOpensMainActivity() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // idleFor advances the looper clock, so the delayed lines appear without real sleeping.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        String printed = ((TextView) splash.findViewById(R.id.terminalOutput)).getText().toString();
        assertTrue(printed, printed.startsWith("⟫ Initializing modules...\n⟫ SystemUI detected...\n"));
        // A null here shows that MainActivity is not started before the printing ends.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        printed = ((TextView) splash.findViewById(R.id.terminalOutput)).getText().toString();
        assertTrue(printed, printed.endsWith("░▒▓█ ALEX MORGAN █▓▒░\n═══════════════════════════\n"));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
