/*
 * Slides and fades a surface into its resting place over a configurable duration, with one
 * reflectively built transaction per display frame. start measures the surface width, shows the
 * surface at low alpha, draws the first pose and posts itself to the Choreographer. doFrame turns
 * elapsed frame time into progress and calls animate, which reads the current settings, picks an
 * effect, computes an x/y offset and an alpha, and applies them. The thread-local flag from
 * SurfaceControlHooks is raised while each animate transaction is built and applied. cancel ends
 * the frame loop and drops the target from the shared concurrentCache, and delayedCheck cancels an
 * animation that is still cached after 3000 ms.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Choreographer;

import de.robv.android.xposed.XposedHelpers;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public final class OverlayAnimator implements Choreographer.FrameCallback
{
  /**
   * The surface passed to every transaction call and the key of this animation in
   * SurfaceControlHooks.concurrentCache; cancel removes it and delayedCheck looks it up.
   */
  public final Object target;
  /**
   * Volatile because cancel writes it while doFrame and delayedCheck read it from separate
   * callbacks; nothing in this class sets it back to false, so doFrame stops for good once it is
   * set.
   */
  public volatile boolean cancelled = false;
  /**
   * Zero means no frame has run yet. doFrame stores the first frame's timestamp here and measures
   * progress from it, so the animation clock starts at the first frame and not at start().
   */
  public long startFrameNanos = 0L;
  /**
   * Uptime at construction; delayedCheck cancels only after more than 3000 ms have passed since
   * this moment.
   */
  public final long startUptimeMillis;
  /**
   * Surface width in pixels that scales every offset; it stays -1 until start measures it, and
   * animate substitutes 1080 when it is not positive.
   */
  public float width = -1f;

  /**
   * Records the construction uptime and schedules a runnable on the shared main handler 3200 ms
   * later; the animation itself does not begin until start() is called.
   */
  public OverlayAnimator(final Object target) {
    this.target = target;
    startUptimeMillis = SystemClock.uptimeMillis();
    SurfaceControlHooks.mainHandler.postDelayed(new ActivityTaskRunnable(this, 9, target), 3200L);
  }

  /**
   * Static entry point that forwards to the private delayedCheck, so code outside this class can
   * run the check.
   */
  public static void dispatchDelayedCheck(final OverlayAnimator animator, final Object target) {
    animator.delayedCheck(target);
  }

  // Tries the reflective width getters first, then parses the rect=/frame= parts of toString().
  public static float measureWidth(final Object target) {
    // Each strategy sits in its own try, so any failure, including a missing method or a null
    // target, moves on to the next one; a result is accepted only when its width is positive.
    try {
      final Method getBounds = target.getClass().getMethod("getBounds", new Class<?>[0]);
      if (getBounds != null) {
        final Object bounds = getBounds.invoke(target, new Object[0]);
        if (bounds instanceof Rect && ((Rect)bounds).width() > 0) {
          return ((Rect)bounds).width();
        }
      }
    }
    catch (Throwable t) {}
    try {
      final Object widthValue = target.getClass().getMethod("getWidth", new Class<?>[0]).invoke(target, new Object[0]);
      if (widthValue instanceof Number && ((Number)widthValue).intValue() > 0) {
        return ((Number)widthValue).intValue();
      }
    }
    catch (Throwable t) {}
    try {
      final Object surfaceWidth = target.getClass().getMethod("getSurfaceWidth", new Class<?>[0]).invoke(target, new Object[0]);
      if (surfaceWidth instanceof Number && ((Number)surfaceWidth).intValue() > 0) {
        return ((Number)surfaceWidth).intValue();
      }
    }
    catch (Throwable t) {}
    // The text is lower-cased so the markers match in any case. For 'rect=(0, 0, 1080, 2400)' the
    // part inside the parentheses splits on commas and spaces into four numbers, and stray
    // characters are stripped before each is parsed.
    try {
      final String description = target.toString().toLowerCase();
      final int rectStart = description.indexOf("rect=");
      if (rectStart >= 0) {
        final int open = description.indexOf('(', rectStart);
        final int close = description.indexOf(')', open + 1);
        if (open >= 0 && close > open) {
          final String[] parts = description.substring(open + 1, close).split("[, ]+");
          if (parts.length >= 4) {
            // Only the first and third numbers, left and right, are used; the absolute value
            // covers a right edge that is less than the left one. In the example the width is
            // |1080 - 0| = 1080.
            final int left = Integer.parseInt(parts[0].replaceAll("[^0-9-]", ""));
            final int rectWidth = Math.abs(Integer.parseInt(parts[2].replaceAll("[^0-9-]", "")) - left);
            if (rectWidth > 0) {
              return rectWidth;
            }
          }
        }
      }
      // Reached when there is no rect= part or it gave a width of zero. A rect= part that fails to
      // parse throws straight to the catch and skips this frame= attempt.
      final int frameStart = description.indexOf("frame=");
      if (frameStart >= 0) {
        final int firstOpen = description.indexOf('[', frameStart);
        final int firstClose = description.indexOf(']', firstOpen + 1);
        final int secondOpen = description.indexOf('[', firstClose + 1);
        final int secondClose = description.indexOf(']', secondOpen + 1);
        // Needs two bracket pairs after frame=, as in 'frame=[0,0][1080,2400]': the first gives
        // left 0, the second gives right 1080, so the width is 1080.
        if (firstOpen >= 0 && firstClose >= 0 && secondOpen >= 0 && secondClose >= 0) {
          final String topLeft = description.substring(firstOpen + 1, firstClose);
          final String bottomRight = description.substring(secondOpen + 1, secondClose);
          final String[] topLeftParts = topLeft.split(",");
          final String[] bottomRightParts = bottomRight.split(",");
          if (topLeftParts.length >= 2 && bottomRightParts.length >= 2) {
            final int left = Integer.parseInt(topLeftParts[0].trim().replaceAll("[^0-9-]", ""));
            final int frameWidth = Math.abs(Integer.parseInt(bottomRightParts[0].trim().replaceAll("[^0-9-]", "")) - left);
            if (frameWidth > 0) {
              return frameWidth;
            }
          }
        }
      }
    }
    catch (Throwable t) {}
    // Every strategy failed or gave zero, so the display width is used instead.
    return getScreenWidth();
  }

  /**
   * Width in pixels from the system display metrics, or 1080 when the metrics are missing, report
   * zero or throw.
   */
  public static float getScreenWidth() {
    try {
      final DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
      if (displayMetrics != null && displayMetrics.widthPixels > 0) {
        return displayMetrics.widthPixels;
      }
    }
    catch (Throwable t) {}
    return 1080.0f;
  }

  /**
   * Each setting getter calls ConfigHolder.reload before reading its field and returns a fixed
   * default if anything throws. animate and doFrame call these getters on every frame, so the
   * settings are read afresh each frame rather than once per animation.
   */
  public static int getDurationSetting() {
    try {
      ConfigHolder.reload();
      return ConfigHolder.durationMs;
    }
    catch (Throwable t) {
      // Default duration in milliseconds, used when the settings cannot be read.
      return 500;
    }
  }

  public static float getStrengthSetting() {
    try {
      ConfigHolder.reload();
      return ConfigHolder.strength;
    }
    catch (Throwable t) {
      return 0.5f;
    }
  }

  public static int getEffectType() {
    try {
      ConfigHolder.reload();
      return ConfigHolder.effectType;
    }
    catch (Throwable t) {
      // Default effect 12, which uses the back ease-out curve and the three-stage bounce in
      // animate.
      return 12;
    }
  }

  public static boolean isEnabledSetting() {
    try {
      ConfigHolder.reload();
      return ConfigHolder.enabledSetting;
    }
    catch (Throwable t) {
      return true;
    }
  }

  /**
   * Maps progress to eased progress in [0, 1] with one of three curves chosen by effect type,
   * after clamping the input to [0, 1]. At 0 every curve gives 0.
   */
  public static float applyEasing(final float progress, final int effectType) {
    final float t = Math.max(0.0f, Math.min(1.0f, progress));
    if (effectType == 6 || effectType == 18 || effectType == 22 || effectType == 28) {
      // exponential ease-out
      final float eased = (t == 1.0f) ? 1.0f : 1.0f - (float)Math.pow(2.0, t * -10.0f);
      // For example, t = 0.5 gives 1 - 2^-5 = 0.96875. The case t = 1 is handled separately and
      // returns exactly 1, because the formula would leave 2^-10 short of it.
      return Math.min(1.0f, Math.max(0.0f, eased));
    }
    switch (effectType) {
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
      case 26:
      case 29:
      case 31:
      case 33:
      case 35:
      case 37:
      case 43: {
        // back ease-out
        final double shifted = t - 1.0f;
        // 1 + 2.70158(t-1)^3 + 1.70158(t-1)^2 overshoots past 1 before settling, and the clamp
        // removes the overshoot: t = 0.5 gives a raw 1.0877, which returns as 1.0.
        return Math.min(1.0f, Math.max(0.0f, (float)Math.pow(shifted, 2.0) * 1.70158f + (2.70158f * (float)Math.pow(shifted, 3.0) + 1.0f)));
      }
      default:
        switch (effectType) {
          case 39:
          case 40:
          case 41: {
            // Effects 39, 40 and 41 use the same back ease-out formula as the case above.
            final double shifted = t - 1.0f;
            return Math.min(1.0f, Math.max(0.0f, (float)Math.pow(shifted, 2.0) * 1.70158f + (2.70158f * (float)Math.pow(shifted, 3.0) + 1.0f)));
          }
          default: {
            // Every other effect uses 1 - (1-t)^1.8; for t = 0.5 that is about 0.713.
            return Math.min(1.0f, Math.max(0.0f, 1.0f - (float)Math.pow(1.0f - t, 1.8)));
          }
        }
      }
  }

  /**
   * Cancels only when the animation is not already cancelled, its target is still in
   * concurrentCache, and more than 3000 ms of uptime have passed since construction; if any of
   * these fails, it returns without change.
   */
  private void delayedCheck(final Object o) {
    if (this.cancelled) return;
    if (!SurfaceControlHooks.concurrentCache.containsKey(o)) return;
    if (SystemClock.uptimeMillis() - this.startUptimeMillis <= 3000L) return;
    try {
      if (o != null) {
        if (o instanceof Number) {
          o.toString();
        }
        else {
          Integer.toHexString(System.identityHashCode(o));
          o.toString();
        }
      }
    }
    catch (Throwable t) {
      o.toString();
    }
    this.cancel();
  }

  /**
   * Draws one pose for the given progress. The value is eased here with the effect's curve and
   * turned into a remaining distance, 1 - eased, which scales most of the offsets below.
   */
  public final void animate(final float progress) {
    // Stays true when the settings cannot be read, so a read failure still animates.
    boolean overlayEnabled = true;
    try {
      ConfigHolder.reload();
      overlayEnabled = ConfigHolder.overlayEnabled;
    }
    catch (Exception ex) {}
    final Object target = this.target;
    if (!overlayEnabled || getEffectType() == 50) {
      // Effects disabled: show the surface in its resting place at once.
      try {
        SurfaceControlHooks.getThreadLocal().set(Boolean.TRUE);
        final Object instance = XposedHelpers.newInstance(SurfaceControlHooks.findTransactionClass(), new Object[0]);
        XposedHelpers.callMethod(instance, "show", new Object[] { target });
        XposedHelpers.callMethod(instance, "setPosition", new Object[] { target, 0.0f, 0.0f });
        XposedHelpers.callMethod(instance, "setAlpha", new Object[] { target, 1.0f });
        XposedHelpers.callMethod(instance, "apply", new Object[0]);
        SurfaceControlHooks.getThreadLocal().set(Boolean.FALSE);
        this.cancel();
      }
      catch (Throwable t) {
        // On failure the flag is still cleared and the animation cancelled, and because doFrame
        // checks cancelled, no later frame retries.
        SurfaceControlHooks.getThreadLocal().set(Boolean.FALSE);
        this.cancel();
      }
      return;
    }
    final int effectType = getEffectType();
    final boolean enabledSetting = isEnabledSetting();
    final float strengthSetting = getStrengthSetting();
    final float easing = applyEasing(progress, effectType);
    final float eased = Math.max(0.0f, Math.min(1.0f, easing));
    final float remaining = 1.0f - eased;
    float offsetY = 0.0f;
    // Default pose, kept by effects without their own offset and read by effects 26 and 37: the
    // surface starts one full width to the left and slides right to 0.
    float offsetX = -this.width * remaining;
    float alpha;
    // With enabledSetting on, the surface fades in along with the motion. Otherwise it stays fully
    // opaque except in effects that set their own alpha.
    if (enabledSetting) {
      alpha = eased;
    }
    else {
      alpha = 1.0f;
    }
    final Class<?> transactionClass;
    try {
      // The thread-local flag is set before the transaction is built. It is cleared again after
      // apply, before an early return, or in the outer catch if something throws.
      SurfaceControlHooks.getThreadLocal().set(Boolean.TRUE);
      transactionClass = SurfaceControlHooks.findTransactionClass();
      if (transactionClass == null) {
        SurfaceControlHooks.getThreadLocal().set(Boolean.FALSE);
        return;
      }
    }
    catch (Exception ex) {
      throw new RuntimeException(ex);
    }
    try {
      Object transaction = null;
      try {
        // A no-argument constructor, even a private one, is tried first through setAccessible, and
        // XposedHelpers.newInstance is the second attempt. If both fail, the frame is skipped and
        // the flag cleared.
        final Constructor<?> declaredConstructor = transactionClass.getDeclaredConstructor(new Class<?>[0]);
        declaredConstructor.setAccessible(true);
        transaction = declaredConstructor.newInstance(new Object[0]);
      }
      catch (Throwable t) {
        try {
          transaction = XposedHelpers.newInstance(transactionClass, new Object[0]);
        }
        catch (Throwable t2) {
        }
      }
      if (transaction == null) {
        SurfaceControlHooks.getThreadLocal().set(Boolean.FALSE);
        return;
      }
      // A failed show is ignored; position and alpha are still applied.
      try {
        XposedHelpers.callMethod(transaction, "show", new Object[] { target });
      }
      catch (Throwable t) {}
      // The negated test also rejects NaN, since any comparison with NaN is false.
      float w = this.width;
      if (!(w > 0.0f)) {
        w = 1080.0f;
      }
      // Strength-derived factors shared by several cases. With strength 0.5, slideFactor is 1.25,
      // so effects 0 and 1 start 1.25 widths to the left or right.
      final float doubleStrength = strengthSetting * 2.0f;
      final float slideFactor = strengthSetting * 1.5f + 0.5f;
      // Each effect sets the x/y offset and alpha for the current eased progress.
      switch (effectType) {
        case 0: {
          offsetX = -w * slideFactor * remaining;
          break;
        }
        case 1: {
          offsetX = w * slideFactor * remaining;
          break;
        }
        case 2: {
          // Vertical slides. With strength 0.5 the scale is 0.8, so for w = 1080 the surface
          // starts 0.6 * 1080 * 0.8 = 518.4 px below its place in effect 2 and above it in effect
          // 3.
          final float scale = strengthSetting * 0.4f + 0.6f;
          offsetY = w * 0.6f * remaining * scale;
          offsetX = 0.0f;
          break;
        }
        case 3: {
          final float scale = strengthSetting * 0.4f + 0.6f;
          offsetY = -w * 0.6f * remaining * scale;
          offsetX = 0.0f;
          break;
        }
        case 4: {
          // Fade only, with both offsets at 0. The final alpha is 0.7 * strength + 0.3, so it
          // reaches 1 only at strength 1.
          alpha = eased * eased * (strengthSetting * 0.7f + 0.3f);
          offsetX = offsetY;
          break;
        }
        case 5: {
          // Starts at alpha 1 - (0.7 * strength + 0.3) and reaches 1 at the end, with no movement.
          alpha = 1.0f - remaining * remaining * (strengthSetting * 0.7f + 0.3f);
          offsetX = offsetY;
          break;
        }
        case 6: {
          // grow reaches 1 once eased passes 1 / (2 * strength + 1.5), which is 0.4 at strength
          // 0.5. From then on startX and offsetY are 0 and alpha holds at 1; before that alpha
          // never drops below 0.3.
          final float grow = Math.min(1.0f, (doubleStrength + 1.5f) * eased);
          final float radius = w * 0.2f;
          final float half = w * 0.5f;
          final float shrink = 1.0f - grow;
          final double angle = 0.7853982f;
          final float startX = -((float)Math.cos(angle) * radius) * shrink;
          offsetY = shrink * -(radius * (float)Math.sin(angle));
          offsetX = MathUtils.blend(half, half, remaining, startX);
          alpha = Math.max(0.3f, grow);
          break;
        }
        case 7: {
          // Diagonal entries: 7 starts left and above, 8 right and above, 9 left and below, 10
          // right and below. Each vertical offset is 0.35 times the horizontal one; effect 7
          // scales by strength + 1, the others by strength + 0.7.
          final float factor = strengthSetting + 1.0f;
          offsetX = -w * factor * remaining;
          offsetY = -w * 0.35f * factor * remaining;
          break;
        }
        case 8: {
          final float factor = strengthSetting + 0.7f;
          offsetX = w * factor * remaining;
          offsetY = -w * 0.35f * factor * remaining;
          break;
        }
        case 9: {
          final float factor = strengthSetting + 0.7f;
          offsetX = -w * factor * remaining;
          offsetY = w * 0.35f * factor * remaining;
          break;
        }
        case 10: {
          final float factor = strengthSetting + 0.7f;
          offsetX = w * factor * remaining;
          offsetY = w * 0.35f * factor * remaining;
          break;
        }
        case 11: {
          // Drop and bounce. Over the first 40% of eased progress the surface falls from the full
          // amplitude above to 0, then swings in a damped sine that is back at 0 at the end, since
          // sin(3 * pi) is 0. With strength 0.5 and w = 1080 the drop starts 486 px up.
          final float amplitude = (strengthSetting * 0.3f + 0.3f) * w;
          if (eased < 0.4f) {
            final float k = eased / 0.4f;
            offsetY = (1.0f - k * k) * -amplitude;
          }
          else {
            final float k = (eased - 0.4f) / 0.6f;
            offsetY = (float)(amplitude * 0.4f * (float)Math.exp(-k * 4.0) * Math.sin(k * Math.PI * 3.0));
          }
          offsetX = 0.0f;
          break;
        }
        case 12: {
          // Three stages split at 0.3 and 0.6, each ending at 0, where the next one begins: a
          // fall, then two damped bounces of 0.3 and 0.15 times the amplitude.
          final float amplitude = (strengthSetting * 0.2f + 0.2f) * w;
          if (eased < 0.3f) {
            final float k = eased / 0.3f;
            offsetY = (1.0f - k * k) * -amplitude;
          }
          else if (eased < 0.6f) {
            final float k = (eased - 0.3f) / 0.3f;
            offsetY = (float)(amplitude * 0.3f * (float)Math.exp(-k * 3.0) * Math.sin(k * Math.PI * 4.0));
          }
          else {
            final float k = (eased - 0.6f) / 0.4f;
            offsetY = (float)(amplitude * 0.15f * (float)Math.exp(-k * 5.0) * Math.sin(k * Math.PI * 5.0));
          }
          offsetX = 0.0f;
          break;
        }
        case 13: {
          // Short slide of (0.1 * strength + 0.1) widths from the left, with a vertical wobble
          // that fades with remaining; alpha starts at 0.3.
          offsetX = (strengthSetting * 0.1f + 0.1f) * -w * remaining;
          final double t = eased;
          offsetY = (float)(Math.sin(Math.PI * t * (doubleStrength + 2.0f)) * ((0.03f * strengthSetting + 0.02f) * w) * remaining);
          alpha = (float)(Math.pow(t, 0.8) * 0.699999988079071 + 0.30000001192092896);
          break;
        }
        case 14: {
          // The cast to int truncates, so strength 0.5 gives 2 + 3 = 5 half-waves over the run.
          // The wave varies the slide distance by up to 30% and shifts the surface vertically.
          final float wave = (float)Math.sin(eased * Math.PI * (float)((int)(strengthSetting * 4.0f) + 3)) * remaining;
          offsetX = -w * remaining * (1.0f - wave * 0.3f);
          offsetY = w * 0.1f * wave;
          break;
        }
        case 15: {
          // Spiral: a point on a circle whose radius shrinks from 0.15 w to 0.06 w and whose angle
          // turns (0.4 * strength + 0.6) full turns, scaled down by remaining. Effects 16, 20, 22,
          // 27, 32 and 36 add other fixed shifts, and 19 uses a different radius and turn rate.
          // Here both axes start 0.15 w toward the upper left, and alpha starts at 0.5.
          final float radius = (1.0f - 0.6f * eased) * (w * 0.15f);
          final double angle = (float)(eased * Math.PI * 2.0 * (strengthSetting * 0.4f + 0.6f));
          final float circleX = (float)(radius * Math.cos(angle));
          final float circleY = (float)(-radius * Math.sin(angle));
          final float shift = -w * 0.15f * remaining;
          offsetX = circleX * remaining * 0.7f + shift;
          offsetY = shift + circleY * remaining;
          alpha = Math.max(0.5f, eased * 0.9f + 0.1f);
          break;
        }
        case 16: {
          final float base = w * 0.15f;
          final double radius = (1.0f - 0.6f * eased) * base;
          final double angle = (float)(eased * Math.PI * 2.0 * (strengthSetting * 0.4f + 0.6f));
          final float circleX = (float)(Math.cos(angle) * radius);
          final float circleY = (float)(radius * Math.sin(angle));
          // Same spiral, with a shift of +0.15 w on both axes, so it starts toward the lower
          // right.
          final float shift = base * remaining;
          offsetX = circleX * remaining * 0.7f + shift;
          offsetY = circleY * remaining + shift;
          alpha = Math.max(0.5f, eased * 0.9f + 0.1f);
          break;
        }
        case 17: {
          final double t = eased;
          // Strength 0.5 gives int(5) + 5 = 10 half-waves across the run. The sideways wave of
          // 0.15 w and the vertical wave of 0.08 w ride on a slide from the left and are not
          // scaled by remaining.
          final double phase = Math.PI * t * (float)((int)(strengthSetting * 10.0f) + 5);
          final double wave = Math.sin(phase);
          final double wide = w;
          offsetX = -w * remaining + (float)(wave * wide * 0.15000000596046448);
          offsetY = (float)(Math.cos(phase * 0.7) * wide * 0.07999999821186066);
          alpha = (float)(Math.pow(t, 0.6) * 0.800000011920929 + 0.20000000298023224);
          break;
        }
        case 18: {
          final float overshoot = strengthSetting * 0.3f + 1.0f;
          // Two stages: a slide from (0.3 * strength + 1) widths left during the first 60%, then a
          // small settle from 0.05 * strength widths left down to 0 over the last 40%.
          if (eased < 0.6f) {
            offsetX = overshoot * remaining * -w;
            offsetY = 0.0f;
            break;
          }
          offsetY = 0.0f;
          offsetX = ((1.0f - (eased - 0.6f) / 0.4f) * (strengthSetting * 0.05f) + 0.0f) * -w;
          break;
        }
        case 19: {
          // Spiral without a shift: the radius shrinks from 0.15 w to 0.03 w over (0.4 * strength
          // + 0.4) turns, and alpha goes from 0.5 to 1.
          final double radius = (1.0f - eased * 0.8f) * (w * 0.15f);
          final double angle = (float)(eased * Math.PI * 2.0 * (strengthSetting * 0.4f + 0.4f));
          final float circleX = (float)(Math.cos(angle) * radius);
          final float circleY = (float)(radius * Math.sin(angle));
          alpha = eased * 0.5f + 0.5f;
          offsetY = circleY * remaining * 0.7f + 0.0f;
          offsetX = circleX * remaining * 0.7f + 0.0f;
          break;
        }
        case 20: {
          final double radius = (1.0f - 0.6f * eased) * (0.15f * w);
          final double angle = (float)(eased * Math.PI * 2.0 * (strengthSetting * 0.4f + 0.6f));
          final float circleX = (float)(Math.cos(angle) * radius);
          final float circleY = (float)(radius * Math.sin(angle));
          offsetX = circleX * remaining * 0.7f;
          // Spiral starting 0.2 w below its place; effect 36 repeats this exactly.
          offsetY = circleY * remaining + w * 0.2f * remaining;
          alpha = Math.max(0.5f, eased * 0.9f + 0.1f);
          break;
        }
        case 21: {
          final float boost = strengthSetting * 0.4f;
          // Multiplies the base alpha, which already follows eased when enabledSetting is on; the
          // slide starts (0.4 * strength + 0.4) widths to the left.
          alpha = Math.max(0.0f, ((boost + 0.8f) * (eased * 0.8f) + 0.2f) * alpha);
          offsetX = (boost + 0.4f) * -w * remaining;
          offsetY = 0.0f;
          break;
        }
        case 22: {
          final double radius = (1.0f - 0.6f * eased) * (0.15f * w);
          final double angle = (float)(eased * Math.PI * 2.0 * (strengthSetting * 0.4f + 0.6f));
          final float circleX = (float)(Math.cos(angle) * radius);
          final float circleY = (float)(radius * Math.sin(angle));
          // Spiral starting 0.2 w to the right.
          offsetX = w * 0.2f * remaining + circleX * remaining * 0.7f;
          offsetY = circleY * remaining;
          alpha = Math.max(0.5f, eased * 0.9f + 0.1f);
          break;
        }
        case 23: {
          // Slide from the left with (8 * strength + 8) full vertical waves whose height fades
          // with remaining.
          offsetY = (float)(Math.sin((1.0 - eased) * Math.PI * 2.0 * (strengthSetting * 8.0 + 8.0)) * ((0.04f * strengthSetting + 0.02f) * w) * remaining);
          offsetX = -w * remaining;
          break;
        }
        case 24: {
          // No slide: a sideways shake of 0.08 w and a vertical one of 0.05 w, decaying as exp(-4
          // * eased). At the end sin(0) makes both 0.
          final float decay = (float)Math.exp(-eased * 4.0);
          final float shake = (float)Math.sin(remaining * Math.PI * (strengthSetting * 4.0f + 3.0f)) * decay * w;
          offsetX = shake * 0.08f;
          offsetY = shake * 0.05f;
          alpha = (eased * 0.5f + 0.5f) * alpha;
          break;
        }
        case 25: {
          // Plain slide from the left. Only in the last 15% of eased progress is a vertical bounce
          // of up to (0.06 * strength + 0.02) w added, and it fades to 0 as t reaches 1.
          final float amplitude = (0.06f * strengthSetting + 0.02f) * w;
          if (eased > 0.85f) {
            final double t = (eased - 0.85f) / 0.15f;
            offsetY = (float)(-amplitude * Math.sin((strengthSetting * 2.0 + 2.0) * (Math.PI * t)) * (1.0 - t));
            offsetX = -w * remaining;
            break;
          }
          offsetY = 0.0f;
          offsetX = -w * remaining;
          break;
        }
        case 26: {
          // Picks a start delay in tenths from the default offset -width * remaining. With
          // strength 0.5, width 1080 and remaining 0.55, the offset is 594 and each of 10 bands is
          // 108 px; 594 / 108 = 5.5 truncates to 5, so the delay is 0.5. Since eased 0.45 is below
          // it, rise is 0, the surface sits at 0 and alpha is held at 0.2.
          final float delay = (int)(Math.abs(offsetX) % w / (w / ((int)(strengthSetting * 8.0f) + 6))) * 0.1f;
          final float rise = (float)Math.sin(Math.max(0.0f, (eased - delay) / (1.0f - delay)) * Math.PI * 0.5);
          alpha = Math.max(0.2f, rise * alpha);
          offsetX = -w * remaining * rise;
          offsetY = 0.0f;
          break;
        }
        case 27: {
          final double radius = (1.0f - 0.6f * eased) * (0.15f * w);
          final double angle = (float)(eased * Math.PI * 2.0 * (strengthSetting * 0.4f + 0.6f));
          final float circleX = (float)(Math.cos(angle) * radius);
          final float circleY = (float)(radius * Math.sin(angle));
          // Spiral starting 0.2 w to the left.
          offsetX = -w * 0.2f * remaining + circleX * remaining * 0.7f;
          offsetY = circleY * remaining;
          alpha = Math.max(0.5f, eased * 0.9f + 0.1f);
          break;
        }
        case 28: {
          // Slide from the left with (int(8 * strength) + 4) full sideways waves of fixed height
          // (0.04 * strength + 0.02) w; the sine is 0 at both ends.
          offsetX = -w * remaining + (float)(Math.sin((1.0 - eased) * Math.PI * 2.0 * ((int)(strengthSetting * 8.0f) + 4)) * w * (strengthSetting * 0.04f + 0.02f));
          offsetY = 0.0f;
          break;
        }
        case 29: {
          final float span = 0.15f * w;
          // rise is sin(eased * 0.75 * pi), which peaks at eased 2/3 and ends near 0.707. The
          // surface comes from above, at most 0.4 w away, and alpha is scaled by rise, so it
          // starts at 0 and ends near 0.707 of the base alpha.
          final float rise = (float)Math.sin((0.0f % span / span + eased) * 1.5f * Math.PI * 0.5);
          offsetY = -w * 0.4f * remaining * rise;
          alpha = rise * alpha;
          offsetX = 0.0f;
          break;
        }
        case 30: {
          // Slide from the left plus an offset of (0.3 * strength + 0.1) w * remaining whose
          // direction turns through 0.3 pi; alpha is scaled from 0.6 up to 1.
          final float amplitude = (strengthSetting * 0.3f + 0.1f) * w * remaining;
          final double angle = (float)(eased * Math.PI * 0.3);
          offsetX = -w * remaining + (float)Math.cos(angle) * amplitude;
          offsetY = amplitude * (float)Math.sin(angle);
          alpha = (eased * 0.4f + 0.6f) * alpha;
          break;
        }
        case 31: {
          // Motion waits out the first 10% of eased progress and alpha the first 5%. The sideways
          // wiggle of up to 0.15 w fades as delayed reaches 1, while the surface comes down from
          // 0.3 w above.
          final float delayed = Math.max(0.0f, (eased - 0.1f) / 0.9f);
          offsetX = (1.0f - delayed) * (float)Math.sin(delayed * Math.PI * (float)((int)(strengthSetting * 10.0f) + 8)) * w * 0.15f;
          offsetY = -w * 0.3f * remaining;
          alpha = Math.max(0.0f, (eased - 0.05f) / 0.95f);
          break;
        }
        case 32: {
          // Spiral starting 0.2 w above its place, with the circle's vertical part mirrored.
          final float radius = (1.0f - 0.6f * eased) * (0.15f * w);
          final double angle = (float)(eased * Math.PI * 2.0 * (strengthSetting * 0.4f + 0.6f));
          final float circleX = (float)(radius * Math.cos(angle));
          final float circleY = (float)(-radius * Math.sin(angle));
          offsetX = circleX * remaining * 0.7f;
          offsetY = circleY * remaining + -w * 0.2f * remaining;
          alpha = Math.max(0.5f, eased * 0.9f + 0.1f);
          break;
        }
        case 33: {
          // Slide from the left with (2 * strength + 2) half-waves whose height shrinks as
          // remaining^0.7.
          offsetX = -w * remaining + (float)(Math.sin((strengthSetting * 2.0 + 2.0) * ((1.0 - eased) * Math.PI)) * Math.pow(remaining, 0.7) * ((0.1f * strengthSetting + 0.05f) * w));
          break;
        }
        case 34: {
          final double t = eased;
          // The fast ease t^0.4 drives the slide, while a ripple of 3 half-waves scaled by
          // remaining adds small x and y shifts; alpha is t^0.7.
          final float ease = (float)Math.pow(t, 0.4);
          final float wave = (float)Math.sin(Math.PI * t * 3.0) * remaining * w;
          alpha = (float)Math.pow(t, 0.7);
          offsetX = 0.05f * wave + (1.0f - ease) * -w;
          offsetY = wave * 0.03f;
          break;
        }
        case 35: {
          // Stepped jitter on a slide from the left. With strength 0.5, w = 1080 and eased 0.5:
          // steps is 2.5 and the modulus is int(2.5) + 3 = 5, so index is 2 and bump is sin(0.5 *
          // pi) = 1, giving x = -43.2 - 540 = -583.2, y = 11.34 and alpha 0.5. The min with 4
          // keeps index inside the five-entry tables once the modulus exceeds 5.
          final float steps = (strengthSetting * 4.0f + 3.0f) * eased;
          final int index = Math.min((int)(steps % ((int)(5.0f * strengthSetting) + 3)), 4);
          final float bump = (float)Math.sin((steps - (int)steps) * Math.PI);
          offsetX = (new float[] { -0.3f, 0.1f, -0.2f, 0.15f, -0.25f })[index] * w * bump * 0.2f + -w * remaining;
          offsetY = (new float[] { 0.05f, -0.03f, 0.07f, -0.02f, 0.04f })[index] * w * bump * 0.15f;
          alpha = Math.max(0.5f, (1.0f - Math.abs(bump)) * 0.5f + 0.5f);
          break;
        }
        case 36: {
          final double radius = (1.0f - 0.6f * eased) * (0.15f * w);
          final double angle = (float)(eased * Math.PI * 2.0 * (strengthSetting * 0.4f + 0.6f));
          final float circleX = (float)(Math.cos(angle) * radius);
          final float circleY = (float)(radius * Math.sin(angle));
          offsetX = circleX * remaining * 0.7f;
          offsetY = circleY * remaining + w * 0.2f * remaining;
          alpha = Math.max(0.5f, eased * 0.9f + 0.1f);
          break;
        }
        case 37: {
          // The side comes from the sign of the default offset, which is negative for a positive
          // width and progress short of 1, so the surface starts half a width to the left; alpha
          // is scaled by rise.
          final float rise = (float)Math.sin(eased * Math.PI * 0.5);
          offsetX = (1.0f - rise) * ((offsetX < 0.0f) ? (-w * 0.5f) : (w * 0.5f));
          alpha = rise * alpha;
          break;
        }
        case 38: {
          // Two-axis wobble whose phase runs (30 * strength + 20) radians over the run and whose
          // size shrinks with remaining; alpha follows the default curve 1 - (1 - eased)^1.8.
          final double phase = (strengthSetting * 30.0f + 20.0f) * eased;
          final double wide = w;
          final double rest = remaining;
          offsetX = (float)(Math.sin(phase) * wide * 0.15000000596046448 * rest);
          offsetY = (float)(Math.cos(phase * 1.3) * wide * 0.11999999731779099 * rest);
          alpha = applyEasing(eased, 38);
          break;
        }
        case 39: {
          // Petal path: the radius is itself sin(phase), so the surface is back at 0 at every
          // multiple of pi, including the start and the end after (int(4 * strength) + 3)
          // half-turns.
          final double phase = ((int)(strengthSetting * 4.0f) + 3) * eased * Math.PI;
          final float radius = (float)Math.sin(phase) * ((1.0f - eased * 0.5f) * (w * 0.25f));
          offsetX = (float)Math.cos(phase) * radius;
          offsetY = (float)Math.sin(phase) * radius;
          alpha = (float)(Math.pow(eased, 0.5) * 0.6000000238418579 + 0.4000000059604645);
          break;
        }
        case 40: {
          // Circular orbit of radius 0.12 w shrinking with remaining; alpha uses the back ease-out
          // curve, clamped to 1.
          final double phase = (float)(Math.pow(eased, 1.2) * Math.PI * 2.0 * (strengthSetting * 0.8f + 1.2f));
          final double radius = w * 0.12f;
          final double rest = remaining;
          offsetX = (float)(Math.cos(phase) * radius * rest);
          offsetY = (float)(Math.sin(phase) * radius * rest);
          alpha = applyEasing(eased, 40);
          break;
        }
        case 41: {
          // settle approaches 1 at rate (2 * strength + 2). The surface creeps in from 0.1 w to
          // the left with a tiny bounce of 0.004 w, and alpha stays at 0.7 or more.
          final float settle = 1.0f - (float)Math.exp(-eased * (doubleStrength + 2.0f));
          offsetX = (float)Math.abs(Math.sin(eased * ((int)(strengthSetting * 6.0f) + 4) * 3.1415927f)) * 0.2f * w * 0.02f + (1.0f - settle) * (-w * 0.1f);
          alpha = Math.max(0.7f, settle * 0.8f + 0.2f);
          break;
        }
        case 42: {
          // No movement; alpha pulses between 0.9 and 1 and ends at 1, because |sin(1.5 * pi)| is
          // 1.
          alpha = (Math.abs((float)Math.sin(eased * Math.PI * 1.5)) * 0.1f + 0.9f) * 1.0f;
          offsetX = offsetY;
          break;
        }
        case 43: {
          // Arc of radius 0.08 w shrinking with remaining, starting straight below because cos(0)
          // is 1; alpha uses the back ease-out curve.
          final double phase = (float)(Math.pow(eased, 1.1) * Math.PI * (strengthSetting * 0.7f + 0.8f));
          final double radius = w * 0.08f * remaining;
          offsetX = (float)(Math.sin(phase) * radius);
          offsetY = (float)(Math.cos(phase) * radius);
          alpha = applyEasing(eased, 43);
          break;
        }
        case 44: {
          final double t = eased;
          final double angle = Math.PI * t;
          // Slide from the left with 4 full sideways waves of (0.3 * strength + 0.2) * 0.1 w and a
          // vertical wave that fades with remaining; alpha rises from 0.6 to 1.
          offsetX = (float)Math.sin(8.0 * angle) * (strengthSetting * 0.3f + 0.2f) * w * 0.1f + -w * remaining;
          offsetY = (float)(Math.cos(angle * 4.0) * w * 0.05000000074505806 * remaining);
          alpha = (float)(Math.pow(t, 0.7) * 0.4000000059604645 + 0.6000000238418579);
          break;
        }
        case 45: {
          // settle is 0 at eased 0, so the surface starts in place, swings out to the left and
          // returns. At eased 0.1, settle is about 0.551 and x is about -0.496 w.
          final float settle = (float)(1.0 - Math.exp(-eased * 8.0));
          final float wave = (float)Math.sin(eased * Math.PI * 5.0) * remaining;
          offsetX = -w * remaining * settle;
          offsetY = wave * w * 0.08f;
          alpha = settle * alpha;
          break;
        }
        case 46: {
          final double t = eased;
          // Like effect 34, with a sideways swing of 1.5 half-waves at 0.15 w and a vertical 0.08
          // w offset, both fading with remaining; alpha rises from 0.3.
          final float ease = (float)Math.pow(t, 0.4);
          final double angle = t * Math.PI;
          offsetX = (float)Math.sin(1.5 * angle) * remaining * w * 0.15f + (1.0f - ease) * -w;
          offsetY = (float)(Math.cos(angle) * w * 0.07999999821186066 * remaining);
          alpha = ease * 0.7f + 0.3f;
          break;
        }
        case 47: {
          // Short slide of (0.08 * strength + 0.08) widths with a vertical sine of fixed height
          // (0.02 * strength + 0.01) w over (strength + 2) half-waves.
          offsetX = (strengthSetting * 0.08f + 0.08f) * -w * remaining;
          offsetY = (float)(Math.sin((strengthSetting + 2.0) * (eased * Math.PI)) * w * (strengthSetting * 0.02f + 0.01f));
          break;
        }
        case 48: {
          // Once eased passes 0.9, x is set to 0 and alpha to 1; before that alpha stays between
          // 0.8 and 1.
          final float grow = Math.min(1.0f, (strengthSetting * 0.8f + 1.0f) * eased);
          final float shrink = 1.0f - (float)Math.pow(grow, 0.699999988079071);
          final float swing = w * 0.5f * shrink + -w * shrink * 0.5f;
          alpha = Math.max(0.8f, Math.min(1.0f, grow * 1.5f));
          if (eased > 0.9f) {
            offsetX = 0.0f;
            alpha = 1.0f;
            break;
          }
          offsetY = swing;
          offsetX = offsetY;
          break;
        }
        case 49: {
          final double angle = eased * Math.PI;
          // Vertical wave of height 0.15 w, limited to a quarter width either way, plus a slide
          // from 0.2 w to the left. Alpha pulses with sin(4 * pi * eased) but is held at 0.5 or
          // more.
          final float wave = (float)Math.sin(angle * (strengthSetting * 1.0f + 1.0f));
          final float pulse = (float)(Math.sin(angle * 4.0) * 0.20000000298023224 + 0.800000011920929);
          final float negativeWidth = -w;
          offsetY = Math.max(negativeWidth * 0.25f, Math.min(w * 0.25f, wave * (0.15f * w)));
          alpha = Math.max(0.5f, pulse * eased * alpha);
          offsetX = remaining * negativeWidth * 0.2f;
          break;
        }
        case 50: {
          // The same resting pose that the early branch at the top of animate gives for effect 50.
          offsetX = 0.0f;
          alpha = 1.0f;
          break;
        }
        // Unknown effect numbers keep the default slide from one width to the left.
        default:
          break;
      }
      final float positionX = offsetX;
      final float positionY = offsetY;
      try {
        // setPosition is first called with the target as it is. If that throws and the target is a
        // Number, it is retried with the long value, and a second failure is ignored so that alpha
        // and apply still run.
        XposedHelpers.callMethod(transaction, "setPosition", new Object[] { target, positionX, positionY });
      }
      catch (Throwable t) {
        try {
          if (target instanceof Number) {
            XposedHelpers.callMethod(transaction, "setPosition", new Object[] { ((Number)target).longValue(), positionX, positionY });
          }
        }
        catch (Throwable t2) {}
      }
      try {
        XposedHelpers.callMethod(transaction, "setAlpha", new Object[] { target, alpha });
      }
      catch (Throwable t) {
        try {
          if (target instanceof Number) {
            XposedHelpers.callMethod(transaction, "setAlpha", new Object[] { ((Number)target).longValue(), alpha });
          }
        }
        catch (Throwable t2) {}
      }
      try {
        // Three apply forms are tried in turn: no arguments, a boolean, then a long and an int. If
        // all three fail, this frame stays unapplied and the animation carries on.
        XposedHelpers.callMethod(transaction, "apply", new Object[0]);
      }
      catch (Throwable t) {
        try {
          XposedHelpers.callMethod(transaction, "apply", new Object[] { Boolean.FALSE });
        }
        catch (Throwable t2) {
          try {
            XposedHelpers.callMethod(transaction, "apply", new Object[] { 0L, 0 });
          }
          catch (Throwable t3) {
          }
        }
      }
      SurfaceControlHooks.getThreadLocal().set(Boolean.FALSE);
    }
    catch (Throwable t) {
      // Any failure after the flag was raised ends up here and only clears the flag, so the frame
      // loop continues.
      try {
        SurfaceControlHooks.getThreadLocal().set(Boolean.FALSE);
      }
      catch (Exception ex) {
        throw new RuntimeException(ex);
      }
    }
  }

  /**
   * Sets the flag that doFrame and delayedCheck test and drops the target from concurrentCache,
   * ignoring any error from the map; a second call just repeats both steps.
   */
  public final void cancel() {
    this.cancelled = true;
    try {
      SurfaceControlHooks.concurrentCache.remove(this.target);
    }
    catch (Throwable t) {}
  }

  /**
   * Runs once per display frame on the Choreographer's thread, and ends the loop by cancelling
   * rather than by simply not reposting.
   */
  @Override
  public final void doFrame(final long frameTimeNanos) {
    if (this.cancelled) {
      return;
    }
    try {
      if (this.startFrameNanos == 0L) {
        this.startFrameNanos = frameTimeNanos;
      }
      // Frame time is cut to whole milliseconds before dividing by the duration setting, so the
      // frame loop lasts that long. For example, 250 ms after the first frame of a 500 ms
      // animation gives 0.5. The value is capped at 1.0, so the last frame lands exactly at the
      // end.
      final float elapsed = Math.min(1.0f, (frameTimeNanos - this.startFrameNanos) / 1000000L / (float) getDurationSetting());
      // The progress passed to animate has already been through the effect's easing curve, and
      // animate eases it again with the same curve.
      this.animate(applyEasing(elapsed, getEffectType()));
      // Reposts until elapsed reaches 1. The final frame cancels, which also removes the target
      // from concurrentCache.
      if (elapsed < 1.0f) {
        Choreographer.getInstance().postFrameCallback(this);
      }
      else {
        this.cancel();
      }
    }
    catch (Throwable t) {
      // Any exception during a frame ends the animation.
      this.cancel();
    }
  }

  /**
   * Must be called for the animation to run: it sets width, which scales every offset, before the
   * first pose is drawn.
   */
  public final void start() {
    final Object target = this.target;
    this.width = measureWidth(target);
    if (this.width <= 0.0f) {
      this.width = getScreenWidth();
    }
    this.width = measureWidth(target);
    if (this.width <= 0.0f) {
      this.width = getScreenWidth();
    }
    try {
      // Shows the surface at alpha 0.1 in a transaction of its own before the first pose, ignoring
      // any failure. The thread-local flag is not raised for this transaction.
      final Object instance = XposedHelpers.newInstance(SurfaceControlHooks.findTransactionClass(), new Object[0]);
      XposedHelpers.callMethod(instance, "show", new Object[] { target });
      XposedHelpers.callMethod(instance, "setAlpha", new Object[] { target, 0.1f });
      XposedHelpers.callMethod(instance, "apply", new Object[0]);
    }
    catch (Throwable t) {
    }
    try {
      // Draws the pose for progress 0, where every easing curve gives 0, so remaining is 1 and
      // each effect's starting offset applies. If this throws, no frames are posted.
      this.animate(0.0f);
    }
    catch (Throwable t) {
      this.cancel();
      return;
    }
    try {
      // Choreographer.getInstance returns the instance for the calling thread's looper and throws
      // on a thread without one. That exception, like a missing main looper, cancels instead of
      // starting the frame loop.
      if (Looper.getMainLooper() == null) {
        this.cancel();
      }
      else {
        Choreographer.getInstance().postFrameCallback(this);
      }
    }
    catch (Throwable t) {
      this.cancel();
    }
  }
}
