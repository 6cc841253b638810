/*
 * Paints clock faces onto a Canvas for a time in milliseconds. Each face first hands a background
 * colour and the time to DrawHelper.fillAndGetCalendar and reads fields from the Calendar it
 * returns. It then draws with paints from text and stroke, whose sizes pass through dp. Analog
 * faces get their angles from turn, so they all measure clockwise from twelve o'clock. Many faces
 * also animate straight from now, whose remainders give motion smoother than whole seconds.
 * Several faces take no colour or size, or take their arguments in another order.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;

import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

/**
 * Clock faces shared by the app's preview (ClockView) and the AOD overlay. Each draw method paints
 * its face for the time {@code now}; color and size are the user's clock colour and text size in dp.
 */
public final class ClockRenderers {
    /**
     * Null after the no-argument constructor; dp then returns its input unscaled.
     */
    public Context context;

    public ClockRenderers() {
    }

    /** The overlay passes 5 as the number; only the context is kept. */
    public ClockRenderers(Context context, int unused) {
        this.context = context;
    }

    /**
     * Converts dp to pixels with the display density: 10 at density 2.75 gives 27.5.
     */
    private float dp(float v) {
        return context == null ? v : v * context.getResources().getDisplayMetrics().density;
    }

    private static Calendar cal(Canvas c, long now) {
        // Every face with a black background starts here; the blueprint and neomorphic faces call
        // the helper directly with their own colours.
        return DrawHelper.fillAndGetCalendar(c, Color.BLACK, now);
    }

    private static String hm(Calendar cal) {
        // Locale.US keeps ASCII digits whatever the device locale, and HOUR_OF_DAY gives 24-hour
        // time, so 9:05 pm becomes 21:05.
        return String.format(Locale.US, "%02d:%02d", cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
    }

    private static String hms(Calendar cal) {
        // Appends the seconds, so 21:05 at 7 seconds becomes 21:05:07.
        return hm(cal) + String.format(Locale.US, ":%02d", cal.get(Calendar.SECOND));
    }

    private Paint text(int color, float sizeDp, String family, int style) {
        Paint p = DrawHelper.newPaint(color);
        // The size is cut to whole pixels after dp (14 dp at density 2.75 is 38.5, giving 38).
        // Text is centred on the x passed to drawText, which is why the faces pass the canvas
        // centre.
        DrawHelper.setTextSizeAndStyle(p, (int) dp(sizeDp), Paint.Align.CENTER, family, style);
        return p;
    }

    private Paint stroke(int color, float widthDp) {
        Paint p = DrawHelper.newPaint(color);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(dp(widthDp));
        // Round caps round the ends of hands and ticks; drawRetroArcade sets a square cap for its
        // frame.
        p.setStrokeCap(Paint.Cap.ROUND);
        return p;
    }

    /** Angle in radians for a fraction of a turn, with 0 at twelve o'clock. */
    private static double turn(float fraction) {
        // Canvas y grows downward, so larger angles run clockwise: 0.25 gives 0 radians, pointing
        // at three o'clock, and 0.5 gives π/2, pointing down.
        return fraction * 2 * Math.PI - Math.PI / 2;
    }

    private static void hand(Canvas c, float cx, float cy, double angle, float len, Paint p) {
        c.drawLine(cx, cy, cx + (float) Math.cos(angle) * len, cy + (float) Math.sin(angle) * len, p);
    }

    /** Hour, minute and second hands from the centre. */
    private void hands(Canvas c, Calendar cal, float cx, float cy, float r, int hc, int mc, int sc) {
        float m = cal.get(Calendar.MINUTE), s = cal.get(Calendar.SECOND);
        // The hour hand moves within the hour: HOUR runs 0 to 11, so 3:30 gives (3 + 0.5) / 12,
        // about 0.29 of a turn. The hour hand is half the radius and 7 dp thick, the minute hand
        // 0.75 of it at 4 dp, and the second hand 0.9 at 2 dp.
        hand(c, cx, cy, turn((cal.get(Calendar.HOUR) + m / 60f) / 12f), r * 0.5f, stroke(hc, 7));
        hand(c, cx, cy, turn(m / 60f), r * 0.75f, stroke(mc, 4));
        hand(c, cx, cy, turn(s / 60f), r * 0.9f, stroke(sc, 2));
    }

    public final void drawAnalogClock(Canvas c, int w, int h, long now, int color, int size) {
        Calendar cal = cal(c, now);
        // The radius is 35% of the shorter side so the dial fits either orientation; this face
        // does not use size.
        float r = Math.min(w, h) * 0.35f;
        c.drawCircle(w / 2f, h / 2f, r, stroke(color, 3));
        hands(c, cal, w / 2f, h / 2f, r, color, color, color);
    }

    public final void drawColoredAnalogClock(Canvas c, int w, int h, long now, int color, int size) {
        Calendar cal = cal(c, now);
        float r = Math.min(w, h) * 0.35f;
        c.drawCircle(w / 2f, h / 2f, r, stroke(color, 3));
        // The hands use fixed red, green and blue, so color only sets the dial ring.
        hands(c, cal, w / 2f, h / 2f, r, 0xFFFF5252, 0xFF69F0AE, 0xFF448AFF);
    }

    public final void drawCosmicDust(Canvas c, int w, int h, long now, int color, int size) {
        Calendar cal = cal(c, now);
        // The seed is fixed and the draw calls happen in the same order each frame, so the 120
        // dots keep their places and only drift moves them.
        Random rnd = new Random(7);
        Paint dust = DrawHelper.newPaint(color);
        // Moves every dot right one pixel per 50 ms, wrapping at the width; w must be positive,
        // because a zero width makes the long remainder throw.
        float drift = (now / 50) % w;
        for (int i = 0; i < 120; i++) {
            // Alpha ranges from 60 to 254, and the radius from 1 to 3 dp.
            dust.setAlpha(60 + rnd.nextInt(195));
            c.drawCircle((rnd.nextFloat() * w + drift) % w, rnd.nextFloat() * h, dp(1 + rnd.nextInt(3)), dust);
        }
        c.drawText(hm(cal), w / 2f, h / 2f, text(color, size, "sans-serif-thin", Typeface.NORMAL));
    }

    public final void drawHologram3d(Canvas c, int w, int h, long now, int color, int size) {
        Calendar cal = cal(c, now);
        Paint scan = DrawHelper.newPaint(0x2200FFFF);
        // Draws scan lines every 6 dp that scroll down one pixel per 40 ms, with the start
        // wrapping within one gap.
        for (float y = (now / 40) % dp(6); y < h; y += dp(6)) c.drawLine(0, y, w, y, scan);
        // A magenta copy 3 dp to the left and a cyan copy 3 dp to the right sit under the main
        // text, giving split-colour edges.
        c.drawText(hm(cal), w / 2f - dp(3), h / 2f, text(0xAAFF00FF, size, "sans-serif", Typeface.BOLD));
        c.drawText(hm(cal), w / 2f + dp(3), h / 2f, text(0xAA00FFFF, size, "sans-serif", Typeface.BOLD));
        c.drawText(hm(cal), w / 2f, h / 2f, text(color, size, "sans-serif", Typeface.BOLD));
    }

    public final void drawLavaLamp(Canvas c, int w, int h, long now, int color, int size) {
        Calendar cal = cal(c, now);
        Paint blob = DrawHelper.newPaint(color);
        blob.setAlpha(120);
        for (int i = 0; i < 4; i++) {
            // Each blob bobs on a sine with a period of 2000·2π ms, about 12.6 s. Each blob is 1.7
            // radians behind the one before, and each moves up to 35% of the height from the
            // centre.
            float y = h / 2f + (float) Math.sin(now / 2000.0 + i * 1.7) * h * 0.35f;
            // The blobs sit at 20, 40, 60 and 80% of the width and grow from 30 to 54 dp.
            c.drawCircle(w * (0.2f + i * 0.2f), y, dp(30 + i * 8), blob);
        }
        c.drawText(hm(cal), w / 2f, h / 2f, text(Color.WHITE, size, "sans-serif-light", Typeface.NORMAL));
    }

    public final void drawNeonMatrix(Canvas c, int w, int h, long now, int color, int size) {
        Calendar cal = cal(c, now);
        Paint rain = text(0x6600FF41, 14, "monospace", Typeface.NORMAL);
        // The fixed seed gives each column the same start offset every frame.
        Random rnd = new Random(3);
        for (float x = dp(8); x < w; x += dp(16)) {
            // Each column's head falls one pixel per 20 ms from its own random start, wrapping at
            // the height; nextInt throws unless h is positive.
            float head = (now / 20 + rnd.nextInt(h)) % h;
            // Each column trails 8 glyphs upward from its head, 16 dp apart, so glyphs near the
            // top can fall outside the canvas.
            for (int k = 0; k < 8; k++) c.drawText(String.valueOf((k + x) % 2 == 0 ? 0 : 1), x, head - k * dp(16), rain);
        }
        c.drawText(hm(cal), w / 2f, h / 2f, text(color, size, "monospace", Typeface.BOLD));
    }

    public final void drawQuantumOrb(Canvas c, int w, int h, long now, int color, int size) {
        Calendar cal = cal(c, now);
        // The radius breathes between 28% and 32% of the shorter side with a period of 500·2π ms,
        // about 3.1 s.
        float r = Math.min(w, h) * (0.3f + 0.02f * (float) Math.sin(now / 500.0));
        Paint orb = new Paint(Paint.ANTI_ALIAS_FLAG);
        orb.setShader(new RadialGradient(w / 2f, h / 2f, r, color, Color.TRANSPARENT, Shader.TileMode.CLAMP));
        c.drawCircle(w / 2f, h / 2f, r, orb);
        // The baseline drops a third of the text size so the digits sit roughly centred; the text
        // is white whatever color is.
        c.drawText(hm(cal), w / 2f, h / 2f + dp(size) / 3, text(Color.WHITE, size, "sans-serif-thin", Typeface.NORMAL));
    }

    public final void drawQuantumParticles(Canvas c, int w, int h, long now, int color, int size) {
        Calendar cal = cal(c, now);
        Paint dot = DrawHelper.newPaint(color);
        float r = Math.min(w, h) * 0.35f;
        for (int i = 0; i < 60; i++) {
            // Sixty dots, one per second mark, with the whole ring turning one radian every 3000
            // ms.
            double a = turn(i / 60f) + now / 3000.0;
            // The dot whose index equals the current second is fully opaque and the rest use 90 of
            // 255; because the ring rotates, that dot moves with it.
            dot.setAlpha(i == cal.get(Calendar.SECOND) ? 255 : 90);
            // Every fifth dot is 4 dp across instead of 2.
            c.drawCircle(w / 2f + (float) Math.cos(a) * r, h / 2f + (float) Math.sin(a) * r, dp(i % 5 == 0 ? 4 : 2), dot);
        }
        c.drawText(hm(cal), w / 2f, h / 2f, text(color, size, "sans-serif-light", Typeface.NORMAL));
    }

    public final void drawRetroArcade(Canvas c, int w, int h, long now, int color, int size) {
        Calendar cal = cal(c, now);
        Paint frame = stroke(color, 4);
        frame.setStrokeCap(Paint.Cap.SQUARE);
        // The frame spans the width less 16 dp on each side, from one text size above the centre
        // to half a size below it.
        c.drawRect(dp(16), h / 2f - dp(size), w - dp(16), h / 2f + dp(size) / 2, frame);
        c.drawText(hm(cal), w / 2f, h / 2f, text(color, size, "monospace", Typeface.BOLD));
        // Shown only on even seconds, so the text blinks on a two-second cycle.
        if (cal.get(Calendar.SECOND) % 2 == 0) c.drawText("INSERT COIN", w / 2f, h / 2f + dp(size), text(0xFFFFEB3B, 16, "monospace", Typeface.BOLD));
    }

    public final void drawTimeVortex(Canvas c, int w, int h, long now, int color, int size) {
        Calendar cal = cal(c, now);
        Paint ring = stroke(color, 2);
        // The base angle in degrees grows 6 per second plus 0.006 per millisecond, a smooth 360
        // per minute: 15.5 s gives 90 + 3 = 93.
        float spin = cal.get(Calendar.SECOND) * 6 + (now % 1000) * 0.006f;
        for (int i = 1; i <= 8; i++) {
            // Eight rings at 5% to 40% of the shorter side, each 25 less opaque than the last,
            // down to 55.
            float r = Math.min(w, h) * 0.05f * i;
            ring.setAlpha(255 - i * 25);
            // Ring i starts at spin·i degrees, so outer rings turn faster; each arc covers 240
            // degrees.
            c.drawArc(new RectF(w / 2f - r, h / 2f - r, w / 2f + r, h / 2f + r), spin * i, 240, false, ring);
        }
        // The time sits at 85% of the height, below the rings.
        c.drawText(hm(cal), w / 2f, h * 0.85f, text(color, size, "sans-serif-thin", Typeface.NORMAL));
    }

    /**
     * Takes no color or size: the face is fixed cyan with 48 dp text.
     */
    public final void drawCyberPulse(Canvas c, int w, int h, long now) {
        Calendar cal = cal(c, now);
        Paint line = stroke(0xFF00E5FF, 2);
        Path wave = new Path();
        wave.moveTo(0, h * 0.7f);
        // The wave is sampled every 4 pixels from the left edge to the right.
        for (int x = 0; x <= w; x += 4) {
            // The wave runs at 70% of the height and scrolls with time. The sin(x·π/w) envelope
            // pinches it to zero at both edges and lets it reach 20 dp in the middle.
            wave.lineTo(x, h * 0.7f + (float) Math.sin(x / 20.0 + now / 150.0) * dp(20) * (float) Math.sin(x * Math.PI / w));
        }
        c.drawPath(wave, line);
        c.drawText(hms(cal), w / 2f, h / 2f, text(0xFF00E5FF, 48, "monospace", Typeface.BOLD));
    }

    public final void drawBlueprintChrono(Canvas c, int w, int h, long now, int color, int size) {
        // This face uses a dark blue background instead of black.
        Calendar cal = DrawHelper.fillAndGetCalendar(c, 0xFF0D2A4A, now);
        Paint grid = stroke(0x335E9BD6, 1);
        // One loop draws both vertical and horizontal lines every 20 dp up to the longer side, so
        // the grid covers the canvas in either orientation.
        for (float g = 0; g < Math.max(w, h); g += dp(20)) {
            c.drawLine(g, 0, g, h, grid);
            c.drawLine(0, g, w, g, grid);
        }
        float r = Math.min(w, h) * 0.3f;
        c.drawCircle(w / 2f, h / 2f, r, stroke(color, 1));
        hands(c, cal, w / 2f, h / 2f, r, color, color, 0xFFFFFFFF);
        // The digital time sits 30 dp below the dial.
        c.drawText(hms(cal), w / 2f, h / 2f + r + dp(30), text(color, 18, "monospace", Typeface.NORMAL));
    }

    public final void drawChronoRing(Canvas c, int w, int h, long now, int color, int size) {
        Calendar cal = cal(c, now);
        float r = Math.min(w, h) * 0.38f;
        RectF box = new RectF(w / 2f - r, h / 2f - r, w / 2f + r, h / 2f + r);
        // Draws a full faint track, then the progress arc from twelve o'clock (-90 degrees). The
        // arc grows 6 degrees per second with millisecond smoothing, so 30.25 s gives 181.5
        // degrees.
        c.drawArc(box, 0, 360, false, stroke(0x33FFFFFF, 6));
        c.drawArc(box, -90, (cal.get(Calendar.SECOND) + (now % 1000) / 1000f) * 6, false, stroke(color, 6));
        c.drawText(hm(cal), w / 2f, h / 2f + dp(size) / 3, text(color, size, "sans-serif-light", Typeface.NORMAL));
    }

    public final void drawHorizonGauge(Canvas c, int w, int h, long now, int color, int size) {
        Calendar cal = cal(c, now);
        // The baseline sits at 60% of the height, and ticks are w/60 apart.
        float y = h * 0.6f, step = w / 60f;
        Paint tick = stroke(0x88FFFFFF, 1);
        // Draws 61 ticks (0 through 60), so the last one lands on the right edge; every fifth is
        // 16 dp tall and the rest are 8.
        for (int i = 0; i <= 60; i++) c.drawLine(i * step, y, i * step, y - dp(i % 5 == 0 ? 16 : 8), tick);
        // The marker sits at the current minute's tick: minute 30 lands at mid-width.
        float mx = cal.get(Calendar.MINUTE) * step;
        c.drawLine(mx, y + dp(8), mx, y - dp(30), stroke(color, 4));
        // Only the hour is written as text; the minute is read off the marker.
        c.drawText(String.format(Locale.US, "%02d", cal.get(Calendar.HOUR_OF_DAY)), w / 2f, h * 0.4f, text(color, size, "sans-serif-light", Typeface.NORMAL));
    }

    public final void drawMonospaceRibbon(Canvas c, int w, int h, long now, int color, int size) {
        Calendar cal = cal(c, now);
        Paint band = DrawHelper.newPaint(color);
        band.setAlpha(50);
        // A translucent band behind the text runs from one text size above the centre to half a
        // size below it.
        c.drawRect(0, h / 2f - dp(size), w, h / 2f + dp(size) / 2, band);
        c.drawText(hms(cal), w / 2f, h / 2f, text(color, size * 0.8f, "monospace", Typeface.NORMAL));
    }

    public final void drawNeomorphicDial(Canvas c, int w, int h, long now, int color, int size) {
        // The canvas and the face share one dark grey, so the dial shows only through its shadow
        // and faint rim.
        Calendar cal = DrawHelper.fillAndGetCalendar(c, 0xFF2B2B2B, now);
        float r = Math.min(w, h) * 0.35f;
        Paint face = DrawHelper.newPaint(0xFF2B2B2B);
        face.setShadowLayer(dp(12), dp(6), dp(6), 0xFF111111);
        c.drawCircle(w / 2f, h / 2f, r, face);
        c.drawCircle(w / 2f, h / 2f, r, stroke(0x22FFFFFF, 2));
        hands(c, cal, w / 2f, h / 2f, r, color, color, 0xFFFF7043);
    }

    public final void drawSplitFlitMatrix(Canvas c, int w, int h, long now, int color, int size) {
        Calendar cal = cal(c, now);
        // Removing the colon leaves four digits, one per tile: 21:05 becomes 2105.
        String t = hm(cal).replace(":", "");
        // Tiles are 0.9 times size wide and 1.3 times size tall, and the row starts two tile
        // widths plus 12 dp left of the centre.
        float tw = dp(size) * 0.9f, th = dp(size) * 1.3f, x0 = w / 2f - tw * 2 - dp(12);
        Paint tile = DrawHelper.newPaint(0xFF222222), digit = text(color, size, "monospace", Typeface.BOLD);
        for (int i = 0; i < 4; i++) {
            // Tiles are 8 dp apart, with an extra 8 dp after the second tile to separate hours
            // from minutes: tile 2 starts at x0 + 2(tw + 8 dp) + 8 dp.
            float x = x0 + i * (tw + dp(8)) + (i > 1 ? dp(8) : 0);
            c.drawRoundRect(x, h / 2f - th / 2, x + tw, h / 2f + th / 2, dp(6), dp(6), tile);
            c.drawText(t.substring(i, i + 1), x + tw / 2, h / 2f + dp(size) / 3, digit);
            // A black line across each tile's middle marks the split of a flap.
            c.drawLine(x, h / 2f, x + tw, h / 2f, stroke(Color.BLACK, 2));
        }
    }

    public final void drawTourbillonCage(Canvas c, int w, int h, long now, int color, int size) {
        Calendar cal = cal(c, now);
        // The cage centre cy sits 45% of the radius below the dial centre.
        float r = Math.min(w, h) * 0.38f, cy = h / 2f + r * 0.45f;
        c.drawCircle(w / 2f, h / 2f, r, stroke(color, 2));
        c.save();
        // (now % 60000) × 0.006 gives 0 to 360 degrees, so the cage makes one turn per minute;
        // save and restore keep the rotation off the hands drawn afterwards.
        c.rotate((now % 60000) * 0.006f, w / 2f, cy);
        c.drawRect(w / 2f - r * 0.15f, cy - r * 0.15f, w / 2f + r * 0.15f, cy + r * 0.15f, stroke(color, 2));
        c.restore();
        hands(c, cal, w / 2f, h / 2f, r, color, color, 0xFFFFC107);
    }

    public final void drawCalendarRing(Canvas c, int w, int h, long now) {
        Calendar cal = cal(c, now);
        // getActualMaximum gives this month's length, 28 to 31, and the ring spaces that many days
        // evenly.
        int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH), today = cal.get(Calendar.DAY_OF_MONTH);
        float r = Math.min(w, h) * 0.4f;
        for (int d = 1; d <= days; d++) {
            // Day 1 sits at twelve o'clock; in a 30-day month day 16 lands at 15/30 of a turn, six
            // o'clock.
            double a = turn((d - 1f) / days);
            Paint p = text(d == today ? 0xFFFF5252 : 0x88FFFFFF, d == today ? 18 : 12, "sans-serif", d == today ? Typeface.BOLD : Typeface.NORMAL);
            c.drawText(String.valueOf(d), w / 2f + (float) Math.cos(a) * r, h / 2f + (float) Math.sin(a) * r, p);
        }
        c.drawText(hm(cal), w / 2f, h / 2f + dp(12), text(Color.WHITE, 40, "sans-serif-light", Typeface.NORMAL));
    }

    public final void drawDualGyroscope(Canvas c, int w, int h, long now) {
        Calendar cal = cal(c, now);
        float r = Math.min(w, h) * 0.38f;
        // The ring is a flattened ellipse, full width across and 35% of the radius tall above and
        // below the centre.
        RectF ring = new RectF(w / 2f - r, h / 2f - r * 0.35f, w / 2f + r, h / 2f + r * 0.35f);
        c.save();
        c.rotate(cal.get(Calendar.SECOND) * 6, w / 2f, h / 2f);
        c.drawOval(ring, stroke(0xFF4FC3F7, 2));
        // The rotations add up: the second ring's total is 6·s + 90 − 6·s + 6·m = 90 + 6 × minute
        // degrees, so it follows the minute alone.
        c.rotate(90 - cal.get(Calendar.SECOND) * 6 + cal.get(Calendar.MINUTE) * 6, w / 2f, h / 2f);
        c.drawOval(ring, stroke(0xFFFFB74D, 2));
        c.restore();
        c.drawText(hm(cal), w / 2f, h / 2f + dp(12), text(Color.WHITE, 36, "sans-serif-light", Typeface.NORMAL));
    }

    public final void drawMinimalistRegulator(Canvas c, int w, int h, long now) {
        Calendar cal = cal(c, now);
        float r = Math.min(w, h) * 0.4f;
        c.drawCircle(w / 2f, h / 2f, r, stroke(0x55FFFFFF, 1));
        // A sub-dial half a radius above the centre carries the hour hand; the main hand shows
        // minutes, and this face has no second hand.
        c.drawCircle(w / 2f, h / 2f - r * 0.5f, r * 0.22f, stroke(0x55FFFFFF, 1));
        hand(c, w / 2f, h / 2f - r * 0.5f, turn((cal.get(Calendar.HOUR) + cal.get(Calendar.MINUTE) / 60f) / 12f), r * 0.18f, stroke(Color.WHITE, 3));
        hand(c, w / 2f, h / 2f, turn(cal.get(Calendar.MINUTE) / 60f), r * 0.95f, stroke(Color.WHITE, 3));
    }

    public final void drawMonolithicShadow(Canvas c, int w, int h, long now) {
        Calendar cal = cal(c, now);
        String t = String.format(Locale.US, "%02d", cal.get(Calendar.HOUR_OF_DAY));
        // A dark grey copy 8 dp down and to the right is drawn first, so the white hour covers it
        // and it reads as a shadow.
        c.drawText(t, w / 2f + dp(8), h / 2f + dp(8), text(0xFF333333, 140, "sans-serif", Typeface.BOLD));
        c.drawText(t, w / 2f, h / 2f, text(Color.WHITE, 140, "sans-serif", Typeface.BOLD));
        c.drawText(String.format(Locale.US, "%02d", cal.get(Calendar.MINUTE)), w / 2f, h / 2f + dp(70), text(0xFF9E9E9E, 48, "sans-serif-light", Typeface.NORMAL));
    }

    public final void drawQuantumOrbit(Canvas c, int w, int h, long now) {
        Calendar cal = cal(c, now);
        float r = Math.min(w, h) * 0.42f;
        // Orbit fractions for the hour (including minutes), the minute and the second; each dot
        // rides its own ring at one, two or three thirds of r.
        float[] f = {(cal.get(Calendar.HOUR) + cal.get(Calendar.MINUTE) / 60f) / 12f, cal.get(Calendar.MINUTE) / 60f, cal.get(Calendar.SECOND) / 60f};
        int[] colors = {0xFFFF5252, 0xFF69F0AE, 0xFF40C4FF};
        c.drawCircle(w / 2f, h / 2f, dp(10), DrawHelper.newPaint(Color.WHITE));
        for (int i = 0; i < 3; i++) {
            float ri = r * (i + 1) / 3f;
            c.drawCircle(w / 2f, h / 2f, ri, stroke(0x33FFFFFF, 1));
            c.drawCircle(w / 2f + (float) Math.cos(turn(f[i])) * ri, h / 2f + (float) Math.sin(turn(f[i])) * ri, dp(6), DrawHelper.newPaint(colors[i]));
        }
    }

    public final void drawAstrolabeGear(int w, int h, int color, long now, Canvas c) {
        Calendar cal = cal(c, now);
        float r = Math.min(w, h) * 0.3f;
        Paint gear = stroke(color, 3);
        c.save();
        // The gear and its 24 teeth turn 6 degrees per second; each tooth is a line from the
        // centre to 10 dp past the rim.
        c.rotate(cal.get(Calendar.SECOND) * 6, w / 2f, h / 2f);
        c.drawCircle(w / 2f, h / 2f, r, gear);
        for (int i = 0; i < 24; i++) hand(c, w / 2f, h / 2f, turn(i / 24f), r + dp(10), gear);
        c.restore();
        // The black disc at 80% of r hides the inner part of the tooth lines, leaving only their
        // ends showing.
        c.drawCircle(w / 2f, h / 2f, r * 0.8f, DrawHelper.newPaint(Color.BLACK));
        c.drawText(hm(cal), w / 2f, h / 2f + dp(12), text(color, 36, "sans-serif-light", Typeface.NORMAL));
    }

    public final void drawBauhausTangent(int w, int h, int color, long now, Canvas c) {
        Calendar cal = cal(c, now);
        float u = Math.min(w, h) / 4f;
        // The circle's radius grows with the hour, from 0.4u at 0 to about 0.86u at 11.
        c.drawCircle(w / 2f - u / 2, h / 2f - u / 2, u * (0.4f + cal.get(Calendar.HOUR) / 24f), DrawHelper.newPaint(0xFFE53935));
        // The rectangle's width grows with the minute, from 0.3u to 0.89u.
        c.drawRect(w / 2f, h / 2f, w / 2f + u * (0.3f + cal.get(Calendar.MINUTE) / 100f), h / 2f + u, DrawHelper.newPaint(0xFF1E88E5));
        c.drawLine(w * 0.1f, h * 0.75f, w * 0.9f, h * 0.75f, stroke(0xFFFDD835, 6));
        c.drawText(hm(cal), w / 2f, h * 0.88f, text(color, 32, "sans-serif", Typeface.BOLD));
    }

    public final void drawEclipseHalo(int w, int h, int color, long now, Canvas c) {
        Calendar cal = cal(c, now);
        float r = Math.min(w, h) * 0.3f;
        Paint halo = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The halo is solid colour out to 70% of 1.4r and then fades to transparent at its edge.
        halo.setShader(new RadialGradient(w / 2f, h / 2f, r * 1.4f, new int[]{color, color, Color.TRANSPARENT}, new float[]{0f, 0.7f, 1f}, Shader.TileMode.CLAMP));
        c.drawCircle(w / 2f, h / 2f, r * 1.4f, halo);
        // The black disc shifts up to 10% of r sideways: leftmost at 0 s, centred at 15 and 45 s,
        // rightmost at 30 s.
        float shift = r * 0.1f * (float) Math.sin(turn(cal.get(Calendar.SECOND) / 60f));
        c.drawCircle(w / 2f + shift, h / 2f, r, DrawHelper.newPaint(Color.BLACK));
        c.drawText(hm(cal), w / 2f, h / 2f + dp(12), text(color, 36, "sans-serif-thin", Typeface.NORMAL));
    }

    public final void drawFibonacciSpiral(int w, int h, int color, long now, Canvas c) {
        Calendar cal = cal(c, now);
        Paint p = stroke(color, 2);
        float x = w / 2f, y = h / 2f, s = dp(3);
        int[] fib = {1, 1, 2, 3, 5, 8, 13, 21, 34};
        // The lit count steps through the nine arcs over a minute: second 30 gives 30·9/60 = 4,
        // which lights arcs 0 to 4.
        int lit = cal.get(Calendar.SECOND) * fib.length / 60;
        for (int i = 0; i < fib.length; i++) {
            float r = fib[i] * s;
            p.setAlpha(i <= lit ? 255 : 70);
            // Each arc is a quarter turn at a Fibonacci radius in 3 dp units, starting 90 degrees
            // further round than the one before; all arcs share one centre.
            c.drawArc(new RectF(x - r, y - r, x + r, y + r), i * 90, 90, false, p);
        }
        c.drawText(hm(cal), w / 2f, h * 0.85f, text(color, 40, "sans-serif-light", Typeface.NORMAL));
    }

    public final void drawHexagonCore(int w, int h, int color, long now, Canvas c) {
        Calendar cal = cal(c, now);
        float r = Math.min(w, h) * 0.35f;
        Path hex = new Path();
        for (int i = 0; i < 6; i++) {
            // Vertices fall every 60 degrees from three o'clock, so the hexagon has points at the
            // left and right and flat top and bottom edges.
            float x = w / 2f + (float) Math.cos(Math.PI / 3 * i) * r, y = h / 2f + (float) Math.sin(Math.PI / 3 * i) * r;
            if (i == 0) hex.moveTo(x, y); else hex.lineTo(x, y);
        }
        hex.close();
        c.drawPath(hex, stroke(color, 3));
        c.drawText(hm(cal), w / 2f, h / 2f + dp(12), text(color, 40, "monospace", Typeface.BOLD));
    }

    public final void drawTangentialSweep(int w, int h, int color, long now, Canvas c) {
        Calendar cal = cal(c, now);
        float r = Math.min(w, h) * 0.3f, cx = w / 2f, cy = h / 2f;
        // The point sweeps once a minute, with millisecond smoothing.
        double a = turn((cal.get(Calendar.SECOND) + (now % 1000) / 1000f) / 60f);
        float px = cx + (float) Math.cos(a) * r, py = cy + (float) Math.sin(a) * r;
        // (tx, ty) is the radius vector turned 90 degrees, so the line is tangent to the circle at
        // the moving point and reaches r on each side.
        float tx = (float) -Math.sin(a) * r, ty = (float) Math.cos(a) * r;
        c.drawCircle(cx, cy, r, stroke(0x44FFFFFF, 1));
        c.drawLine(px - tx, py - ty, px + tx, py + ty, stroke(color, 2));
        c.drawText(hm(cal), cx, cy + dp(12), text(color, 36, "sans-serif-light", Typeface.NORMAL));
    }

    public final void drawMeridianArc(int h, int color, int size, long now, Canvas c) {
        Calendar cal = cal(c, now);
        // This face is not given a width, so it takes the width from the canvas.
        int w = c.getWidth();
        float r = h * 0.4f;
        // The half circle is centred on the left edge, so only its right half shows, running from
        // top to bottom.
        c.drawArc(new RectF(-r, h / 2f - r, r, h / 2f + r), -90, 180, false, stroke(0x55FFFFFF, 2));
        // The minute maps to −90 to +90 degrees: minute 0 is at the top, minute 30 at the
        // rightmost point, and the dot nears the bottom at the end of the hour.
        double a = Math.PI * (cal.get(Calendar.MINUTE) / 60f) - Math.PI / 2;
        c.drawCircle((float) Math.cos(a) * r, h / 2f + (float) Math.sin(a) * r, dp(8), DrawHelper.newPaint(color));
        c.drawText(hm(cal), w / 2f, h / 2f, text(color, size, "sans-serif-light", Typeface.NORMAL));
    }
}
