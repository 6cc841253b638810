/*
 * Shows a scripted terminal-style log on a splash screen and then hands off to MainActivity.
 * onCreate starts a blinking cursor animation and posts one Runnable to the main-thread handler.
 * Each run appends the next entry of terminalLines to terminalView, scrolls to the bottom and
 * reposts itself, with lineIndex as the shared position. Once every entry is taken, the Runnable
 * scrolls one last time and schedules openMainActivity. onDestroy empties the handler so no queued
 * step runs after the activity is gone.
 */
package pelbedex.gnanesh.auraofgnanesh.xposed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import pelbedex.gnanesh.auraofgnanesh.R;

public class SplashActivity extends Activity
{
  /**
   * Bound to the main looper, so every posted step runs on the UI thread and may touch the views
   * directly.
   */
  public final Handler handler = new Handler(Looper.getMainLooper());
  public TextView terminalView;
  public ScrollView scrollView;
  /**
   * Index of the next entry to print. Only the Runnable in onCreate advances it, so it runs from 0
   * up to terminalLines.length.
   */
  public int lineIndex = 0;
  /**
   * Printed in order, one entry per step. The empty entry prints nothing but still takes a step,
   * which adds a 100 ms pause before the credit lines.
   */
  public final String[] terminalLines = {
    "⟫ Initializing modules...",
    "⟫ SystemUI detected...",
    "⟫ Finding hooks...",
    "⟫ Defense code activated...",
    "⟫ I USE ARCH BTW",
    "⟫ Loading Xposed bridge...",
    "⟫ Animation engine ready...",
    "⟫ StatusBar hooks injected...",
    "⟫ Battery customization loaded...",
    "⟫ Boot animation service started...",
    "⟫ Hacker mode: ENABLED",
    "⟫ Scanning system processes...",
    "⟫ Injecting code hooks...",
    "⟫ Bypassing security checks...",
    "⟫ Root access granted...",
    "⟫ Loading custom animations...",
    "⟫ Preparing visual effects...",
    "⟫ Connecting to system services...",
    "⟫ Optimizing performance...",
    "⟫ Finalizing setup...",
    "⟫ Launching interface...",
    "⟫ Welcome, Root User!",
    "⟫ Decrypting system calls...",
    "⟫ Spoofing process names...",
    "⟫ Hiding root traces...",
    "⟫ Kernel module loaded...",
    "⟫ SELinux permissive mode...",
    "⟫ Firewall rules bypassed...",
    "⟫ Encryption keys unlocked...",
    "⟫ Debug mode: ACTIVATED",
    "⟫ System traces: CLEARED",
    "⟫ VPN routes configured...",
    "⟫ DNS tunneling started...",
    "⟫ Metadata spoofed...",
    "⟫ Integrity check: PASSED",
    "⟫ Sandbox escaped...",
    "⟫ Virtual environment detected...",
    "⟫ Obfuscation layer applied...",
    "⟫ Runtime injection complete...",
    "⟫ All systems operational...",
    "⟫ Stealth mode: ACTIVE",
    "⟫ I USE ARCH BTW",
    "⟫ Ready for action...",
    "",
    "Designed for you by",
    "░▒▓█ ALEX MORGAN █▓▒░",
    "═══════════════════════════"
  };

  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);

    // Blinking cursor effect
    TextView cursorView = findViewById(R.id.blinkingCursor);
    // The cursor view is optional in the layout; without it the log still prints.
    if (cursorView != null) {
      // Alpha goes from 0.2 to 1 in 500 ms and then back in reverse, so one full blink takes 1
      // second and repeats without end.
      android.animation.ObjectAnimator blink =
        android.animation.ObjectAnimator.ofFloat(cursorView, "alpha", 0.2f, 1f);
      blink.setDuration(500);
      blink.setRepeatCount(android.animation.ObjectAnimator.INFINITE);
      blink.setRepeatMode(android.animation.ObjectAnimator.REVERSE);
      blink.start();
    }

    terminalView = findViewById(R.id.terminalOutput);
    scrollView = findViewById(R.id.scrollView);
    // Starts from empty so each step can append to the text already shown.
    terminalView.setText("");

    // Print the terminal lines one by one
    Runnable showNextLine = new Runnable() {
      @Override
      public void run()
      {
        if (lineIndex < terminalLines.length)
        {
          String line = terminalLines[lineIndex];
          // Blank entries are skipped so they don't add a bare newline; TextUtils.isEmpty treats
          // null the same way.
          if (!TextUtils.isEmpty(line))
          {
            CharSequence current = terminalView.getText();
            terminalView.setText(TextUtils.concat(current, line, "\n"));
            // Posting to the ScrollView runs fullScroll after the pending layout, so the scroll
            // reaches the line just added.
            scrollView.post(() -> scrollToBottomAfterLine());
          }
          lineIndex++;
          // lineIndex has already been advanced here. The delay is 300 ms after the first line and
          // 100 ms between later lines. After the last line lineIndex equals the length, so the
          // delay is 120 ms and the next run takes the else branch.
          handler.postDelayed(this, lineIndex == 1 ? 300 : (lineIndex < terminalLines.length ? 100 : 120));
        }
        else
        {
          // Keep the developer credit in view once all lines are shown
          scrollView.post(() -> scrollToBottomAfterCredit());
          // Open the main screen a short delay after the credit
          handler.postDelayed(() -> openMainActivity(), 1100);
        }
      }
    };
    // The first line prints on the next looper pass.
    handler.post(showNextLine);
  }

  private void scrollToBottomAfterLine()
  {
    scrollView.fullScroll(View.FOCUS_DOWN);
  }

  private void scrollToBottomAfterCredit()
  {
    scrollView.fullScroll(View.FOCUS_DOWN);
  }

  private void openMainActivity()
  {
    // finish() takes the splash off the back stack, so Back from the main screen does not return
    // here. overridePendingTransition after these calls replaces the default transition with a
    // fade.
    startActivity(new Intent(SplashActivity.this, MainActivity.class));
    finish();
    overridePendingTransition(
      android.R.anim.fade_in, android.R.anim.fade_out
    );
  }

  @Override
  public final void onDestroy()
  {
    super.onDestroy();
    // Passing null removes every pending callback and message, including the delayed
    // openMainActivity, so nothing prints or launches after destruction.
    handler.removeCallbacksAndMessages(null);
  }
}
