/*
 * Renders a live clock face into an Android View, picking one of many drawing routines by the
 * string in clockType. onDraw paints the background black, reloads the color and size stored for
 * the current type, and dispatches through a switch. The switch goes either to a local draw method
 * or to one of two ClockRenderers instances, then schedules the next frame 100 ms later while
 * clockType is non-null. Each local routine receives the canvas, the view size and one shared
 * millisecond timestamp, reads hour, minute and second from a Calendar, and builds most of its
 * geometry from the smaller view side plus dp sizes converted by dpToPx.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

/**
 * Custom View that redraws itself about ten times a second. Its state is the selected clock type
 * plus the color and size loaded for that type. Callers choose a face with setClockType; onDraw
 * does the rest, so the draw methods below are plain helpers that paint one frame from a given
 * timestamp and keep no state between frames.
 */
public final class ClockView extends View {
    
    /**
     * Used by several clock types in onDraw.
     */
    public ClockRenderers altRenderers;
    /**
     * Second renderer set, built in the constructor with the context and the value 5. onDraw sends
     * the largest group of clock types here, many of them together with clockColor and clockSize.
     */
    public ClockRenderers renderers;
    
    /**
     * Key that selects the drawing routine in onDraw and prefixes the preference keys read by
     * loadPreferences. While it is null, onDraw does not post another frame, and the switch on it
     * throws, which the catch in onDraw turns into the error label.
     */
    public String clockType;
    /**
     * Per-type color read from SharedPreferences before every frame. Only the ClockRenderers calls
     * receive it; the local draw methods use fixed colors.
     */
    public int clockColor;
    /**
     * Per-type size read from SharedPreferences, kept within 20..120 with 48 as the fallback. Like
     * clockColor, it is passed only to ClockRenderers methods.
     */
    public int clockSize;


    /**
     * Converts density-independent pixels to whole pixels using the display density, rounding to
     * nearest by adding 0.5 before the int cast. For example, 3 dp at density 2.75 gives 8.25 +
     * 0.5 = 8.75, which truncates to 8 px. Positive input is assumed; negative values would round
     * toward zero instead.
     */
    public final int dpToPx(float dp) {
        return (int) ((dp * getContext().getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Analog face with twelve hour ticks, hour, minute and second hands and a center dot. The dial
     * radius is 28% of the smaller view side, and each hand's length is a fraction of that radius:
     * 0.5 for hours, 0.7 for minutes, 0.85 for seconds.
     */
    public final void drawClassicFace(Canvas c, int width, int height, long now) {
        Calendar calendar = DrawHelper.fillAndGetCalendar(c, Color.BLACK, now);
        // Converts to a 1..12 hour. Mapping 0 to 12 does not change the hand angle, since 12 × 30°
        // is a full turn, the same as 0.
        int hour = calendar.get(Calendar.HOUR_OF_DAY) % 12; if(hour==0) hour=12;
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        float centerX = width / 2f;
        float centerY = height / 2f;
        float radius = Math.min(width, height) * 0.28f;
        Paint tickPaint = DrawHelper.newPaint(0x33FFFFFF);
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeWidth(dpToPx(3));
        // Draws the dial ring and returns a fresh paint for the hour ticks
        Paint linePaint = DrawHelper.drawCircleThenNewPaint(c, centerX, centerY, radius, tickPaint);
        linePaint.setColor(0xCCFFFFFF);
        linePaint.setStrokeWidth(dpToPx(4));
        // Each tick is placed at j × 30° with 90° subtracted, so that angle 0 on the canvas, which
        // points right, is turned to point up. As a result j = 12 lands at the top and j = 3 lands
        // at the right.
        for(int j=1;j<=12;j++) {
            double angle = j * 30 * (float) Math.PI / 180f - (float) Math.PI / 2f;
            // The tick's start point comes from DrawHelper.polarOffset with a 15 dp value, while
            // its end lies exactly on the dial circle at radius.
            float startX = DrawHelper.polarOffset(radius, dpToPx(15), (float) Math.cos(angle),centerX);
            float startY = DrawHelper.polarOffset(radius, dpToPx(15), (float) Math.sin(angle),centerY);
            float endX = (float) Math.cos(angle) * radius + centerX;
            float endY = (float) Math.sin(angle) * radius + centerY;
            c.drawLine(startX, startY, endX, endY, linePaint);
        }

        Paint hourPaint = DrawHelper.newPaint(Color.WHITE);
        hourPaint.setStrokeWidth(dpToPx(8));
        hourPaint.setStrokeCap(Paint.Cap.ROUND);
        // The fractional minute advances the hour hand between hour marks. At 15:30, hour is 3 and
        // the angle is (0.5 + 3) × 30 = 105°, minus 90° gives 15°, so the hand points just below
        // the 3 o'clock direction.
        double hourAngle = (minute / 60f + hour) * 30f * (float) Math.PI / 180f - (float) Math.PI / 2f;
        float hx = (float) Math.cos(hourAngle) * (0.5f * radius) + centerX;
        float hy = (float) Math.sin(hourAngle) * (0.5f * radius) + centerY;
        c.drawLine(centerX, centerY, hx, hy, hourPaint);

        Paint minutePaint = DrawHelper.newPaint(Color.WHITE);
        minutePaint.setStrokeWidth(dpToPx(5));
        minutePaint.setStrokeCap(Paint.Cap.ROUND);
        // The minute hand jumps once per minute, since only the whole minute is used, at 6° per
        // minute. Minute 15 gives 90° − 90° = 0°, pointing right.
        double minuteAngle = minute * 6 * (float) Math.PI / 180f - (float) Math.PI / 2f;
        float mx = (float) Math.cos(minuteAngle) * (0.7f * radius) + centerX;
        float my = (float) Math.sin(minuteAngle) * (0.7f * radius) + centerY;
        c.drawLine(centerX, centerY, mx, my, minutePaint);

        Paint secondPaint = DrawHelper.newPaint(0xFFFF3333);
        secondPaint.setStrokeWidth(dpToPx(2));
        secondPaint.setStrokeCap(Paint.Cap.ROUND);
        // The second hand also moves in whole 6° steps and ignores milliseconds, so it ticks once
        // per second.
        double secondAngle = second * 6 * (float) Math.PI / 180f - (float) Math.PI / 2f;
        float sx = (float) Math.cos(secondAngle) * (radius * 0.85f) + centerX;
        float sy = (float) Math.sin(secondAngle) * (radius * 0.85f) + centerY;
        c.drawLine(centerX, centerY, sx, sy, secondPaint);

        Paint centerDotPaint = DrawHelper.newPaint(Color.WHITE);
        c.drawCircle(centerX, centerY, dpToPx(6), centerDotPaint);
    }

    /**
     * Face built from two rotating rings of two-digit labels plus a frosted panel on the right
     * that shows the hour. The rings are rotated so the label matching the current second, or the
     * current five-minute step, sits at the 3 o'clock position, inside the panel.
     */
    public final void drawNumberRing(Canvas c, int width, int height, long now) {
        Calendar calendar = DrawHelper.fillAndGetCalendar(c, Color.BLACK, now);
        int hour = calendar.get(Calendar.HOUR_OF_DAY) % 12; if(hour==0) hour=12;
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        float centerX = width / 2f;
        float centerY = height / 2f;
        // The outer seconds ring uses 33% of the smaller side, and the inner minutes ring is 0.56
        // of that. For a 1000 px short side, these are 330 px and about 185 px from the center.
        float radiusSeconds = Math.min(width, height) * 0.33f;
        float radiusMinutes = 0.56f * radiusSeconds;
        // These angles are in degrees and have no −90° shift. Unlike the dials, 0° here means the
        // 3 o'clock direction, where the panel is.
        float secAngle = second * 6;
        float minAngle = minute * 6;
        Paint secPaint = DrawHelper.newPaint(0xCCFFFFFF);
        secPaint.setTextSize(dpToPx(30));
        DrawHelper.applyTypefaceAntiAlias(secPaint, Paint.Align.CENTER, "monospace", 1, true);
        for (int i = 55; i >= 0; i -= 5) {
            // Label i is drawn at (second − i) × 6°. At second 20, label "20" lands at 0°, the
            // right side, and "15" lands 30° further clockwise. The whole ring turns by 6° each
            // second.
            double angle = Math.toRadians(secAngle - i * 6);
            float x = centerX + (float) Math.cos(angle) * radiusSeconds;
            float y = centerY + (float) Math.sin(angle) * radiusSeconds;
            secPaint.setColor(0xCCFFFFFF);
            secPaint.setTextSize(dpToPx(30));
            secPaint.clearShadowLayer();
            // The 5 dp downward shift of the baseline roughly centers the glyphs on their ring
            // point, since drawText places text at its baseline.
            c.drawText(String.format("%02d", i), x, y + dpToPx(5), secPaint);
        }

        Paint minutePaint = new Paint();
        DrawHelper.applyTypefaceAntiAlias(minutePaint, Paint.Align.CENTER, "monospace", 1, true);
        for (int i = 55; i >= 0; i -= 5) {
            // Same rotation as the seconds ring, driven by the minute. This brings label i =
            // minute to 0°; when minute is not a multiple of five, no label sits exactly there.
            double angle = Math.toRadians(minAngle - i * 6);
            float x = centerX + (float) Math.cos(angle) * radiusMinutes;
            float y = centerY + (float) Math.sin(angle) * radiusMinutes;
            // Highlights the label for the current five-minute step by rounding the minute down:
            // at minute 37, the expression gives 35. Every other label gets the dim, small style
            // and loses its shadow, so the highlight style never carries over to the next label.
            if (i == (minute / 5) * 5) {
                minutePaint.setColor(0xFFFFAA33);
                minutePaint.setTextSize(dpToPx(40));
                minutePaint.setShadowLayer(dpToPx(3), 0, 0, 0xFFFFAA33);
            } else {
                minutePaint.setColor(0xAAFFFFFF);
                minutePaint.setTextSize(dpToPx(22));
                minutePaint.clearShadowLayer();
            }
            c.drawText(String.format("%02d", i), x, y + dpToPx(6), minutePaint);
        }

        Paint panelPaint = new Paint();
        panelPaint.setStyle(Paint.Style.FILL);
        panelPaint.setAntiAlias(true);
        // The gradient runs diagonally from the panel's top-left corner toward a point 300 dp
        // right. With CLAMP, anything past that point keeps the last color.
        LinearGradient gradient = new LinearGradient(
                centerX, centerY - dpToPx(35),
                centerX + dpToPx(300), centerY + dpToPx(35),
                new int[]{0xAAFFFFFF, 0x33FFFFFF, 0xAAFFFFFF}, null, Shader.TileMode.CLAMP);
        panelPaint.setShader(gradient);

        float left = centerX;
        // The panel starts at the center and ends 10 dp short of 40% of the smaller side. It
        // therefore covers both highlighted label positions, which lie at 33% and about 18.5% of
        // that side.
        float right = centerX + Math.min(width, height) * 0.4f - dpToPx(10);
        float top = centerY - dpToPx(35);
        float bottom = centerY + dpToPx(35);
        float radTL = dpToPx(20);
        float radBR = dpToPx(20);

        // The same bounds and corner radii are used for the fill and for the 1.5 dp border drawn
        // next, so the border exactly outlines the filled panel.
        c.drawRoundRect(left, top, right, bottom, radTL, radBR, panelPaint);

        Paint borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        DrawHelper.setStroke(borderPaint, dpToPx(1.5f), 0xCCFFFFFF, true);
        c.drawRoundRect(left, top, right, bottom, radTL, radBR, borderPaint);

        Paint bigPaint = DrawHelper.newPaint(Color.WHITE);
        bigPaint.setTextSize(dpToPx(40));
        DrawHelper.applyTypefaceAntiAlias(bigPaint, Paint.Align.CENTER, "sans-serif-thin", 1, true);
        // The hour is drawn as 01..12, since hour was already folded into the 12-hour range above.
        // It is placed 30 dp right of the center, inside the panel.
        c.drawText(String.format("%02d", hour), centerX + dpToPx(30), centerY + dpToPx(10), bigPaint);
    }

    /**
     * Simplest face and the fallback for unknown clock types: a 24-hour "HH:mm" string centered in
     * the view. Locale.US keeps the digits ASCII; the text baseline, not the glyph middle, sits on
     * the vertical center.
     */
    public final void drawDigitalTime(Canvas c, int width, int height, long now) {
        Calendar calendar = DrawHelper.fillAndGetCalendar(c, Color.BLACK, now);
        int h = calendar.get(Calendar.HOUR_OF_DAY);
        int m = calendar.get(Calendar.MINUTE);
        String timeText = String.format(Locale.US, "%02d:%02d", h, m);

        Paint timePaint = DrawHelper.newPaint(Color.WHITE);
        timePaint.setTextSize(dpToPx(48));
        timePaint.setTextAlign(Paint.Align.CENTER);

        c.drawText(timeText, width/2f, height/2f, timePaint);
    }

    /**
     * Eclipse animation: a yellow sun of 90 dp radius with a black disc that slides horizontally
     * across it, a faint ring at mid-eclipse, and the 24-hour time below.
     */
    public final void drawEclipse(Canvas canvas, int width, int height, long now) {
        Calendar c = DrawHelper.fillAndGetCalendar(canvas, Color.BLACK, now);
        int h = c.get(Calendar.HOUR_OF_DAY);
        int m = c.get(Calendar.MINUTE);
        int s = c.get(Calendar.SECOND);
        float cx = width / 2f;
        float cy = height / 2f;
        float sunRadius = dpToPx(90);
    
        Paint sunPaint = DrawHelper.newPaint(0xFFFFFF00);
        sunPaint.setShadowLayer(dpToPx(20), 0, 0, 0xFFFFFF00);
        Paint eclipsePaint = DrawHelper.drawCircleThenNewPaint(canvas, cx, cy, sunRadius, sunPaint);
        eclipsePaint.setColor(0xFF000000);
        // Clearing the shadow on the new paint keeps the black occluding disc from picking up the
        // sun's yellow glow.
        eclipsePaint.setShadowLayer(0, 0, 0, 0);

        // The shadow sweeps across the sun once every 30 seconds
        float cyclePct = (s % 30) / 30f;
        // Maps the 0..1 cycle to an offset from −180 dp toward +180 dp. At s = 45, s % 30 is 15,
        // giving cyclePct 0.5 and offset 0, so the disc sits exactly over the sun. At s = 0, the
        // disc starts 180 dp left of center.
        float offsetX = (cyclePct * 2f - 1f) * dpToPx(180);
    
        canvas.drawCircle(cx + offsetX, cy, dpToPx(85), eclipsePaint);
    
        // The outer ring appears only in the middle fifth of each 30-second cycle, around the
        // moment the disc is centered.
        if (cyclePct > 0.4f && cyclePct < 0.6f) {
            Paint dottedRingPaint = DrawHelper.newPaint(0x44FFFFFF);
            dottedRingPaint.setStyle(Paint.Style.STROKE);
            dottedRingPaint.setStrokeWidth(dpToPx(4));
            canvas.drawCircle(cx, cy, dpToPx(100), dottedRingPaint);
        }

        String timeText = String.format(Locale.US, "%02d:%02d", h, m);
        Paint textPaint = DrawHelper.newPaint(Color.WHITE);
        textPaint.setTextSize(dpToPx(72));
        DrawHelper.setAlignAndTypeface(textPaint, Paint.Align.CENTER, "sans-serif-light", 0);
        // The time is drawn 220 dp below the center, well outside the 90 dp sun, so the text never
        // overlaps the animation.
        canvas.drawText(timeText, cx, cy + dpToPx(220), textPaint);
    }

    /**
     * Dial with Roman numerals, twelve hour ticks, minor minute ticks, three hands, a two-tone
     * center cap, and a long-form date in a rounded box near the bottom. The dial radius is 38% of
     * the smaller side.
     */
    public final void drawRomanDial(Canvas canvas, int width, int height, long now) {
        Calendar calendar = DrawHelper.fillAndGetCalendar(canvas, Color.BLACK, now);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        float centerX = width / 2f;
        float centerY = height / 2f;
        float radius = Math.min(width, height) * 0.38f;

        // Index 0 holds "XII" because i × 30° − 90° puts i = 0 at the top, and each later index
        // steps 30° clockwise.
        String[] romanNumerals = {"XII", "I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X", "XI"};
        Paint romanPaint = DrawHelper.newPaint(0xFFFFFFFF);
        romanPaint.setTextSize(dpToPx(32));
        DrawHelper.applyTypefaceAntiAlias(romanPaint, Paint.Align.CENTER, "serif", 1, true);
        for (int i = 0; i < 12; i++) {
            double angle = Math.toRadians(i * 30 - 90);
            // Numerals sit inside the ring, placed by polarOffset with a 35 dp value, and are
            // moved 10 dp lower so their baseline roughly centers them.
            float x = DrawHelper.polarOffset(radius, dpToPx(35), (float) Math.cos(angle),centerX);
            float y = DrawHelper.polarOffset(radius, dpToPx(35), (float) Math.sin(angle),centerY);
            canvas.drawText(romanNumerals[i], x, y + dpToPx(10), romanPaint);
        }

        Paint tickPaint = DrawHelper.newPaint(0xAAFFFFFF);
        tickPaint.setStrokeWidth(dpToPx(3));
        tickPaint.setStrokeCap(Paint.Cap.ROUND);
        tickPaint.setAntiAlias(true);
        
        for (int i = 0; i < 12; i++) {
            double angle = Math.toRadians(i * 30 - 90);
            float startX = DrawHelper.polarOffset(radius, dpToPx(12), (float) Math.cos(angle),centerX);
            float startY = DrawHelper.polarOffset(radius, dpToPx(12), (float) Math.sin(angle),centerY);
            float endX = (float) Math.cos(angle) * radius + centerX;
            float endY = (float) Math.sin(angle) * radius + centerY;
            canvas.drawLine(startX, startY, endX, endY, tickPaint);
        }

        Paint minutePaint = DrawHelper.newPaint(0x66FFFFFF);
        minutePaint.setStrokeWidth(dpToPx(1.5f));
        minutePaint.setAntiAlias(true);
        
        // Skips every fifth position, where an hour tick is already drawn, leaving 48 minor ticks.
        for (int i = 0; i < 60; i++) {
            if (i % 5 != 0) {
                double angle = Math.toRadians(i * 6 - 90);
                float startX = DrawHelper.polarOffset(radius, dpToPx(8), (float) Math.cos(angle),centerX);
                float startY = DrawHelper.polarOffset(radius, dpToPx(8), (float) Math.sin(angle),centerY);
                float endX = (float) Math.cos(angle) * radius + centerX;
                float endY = (float) Math.sin(angle) * radius + centerY;
                canvas.drawLine(startX, startY, endX, endY, minutePaint);
            }
        }

        // Takes hour % 12 plus the fractional minute, so 24-hour input maps onto the 12-hour dial.
        // At 21:45, (9 + 0.75) × 30 = 292.5° − 90° = 202.5°, a little past the 9 o'clock
        // direction.
        float hourAngle = ((hour % 12) + minute / 60f) * 30 * (float)Math.PI / 180f - (float)Math.PI/2f;
        float hourLength = radius * 0.45f;
        Paint hourPaint = DrawHelper.newPaint(Color.WHITE);
        hourPaint.setStrokeWidth(dpToPx(8));
        hourPaint.setStrokeCap(Paint.Cap.ROUND);
        hourPaint.setAntiAlias(true);
        canvas.drawLine(centerX, centerY,
            centerX + hourLength * (float) Math.cos(hourAngle),
            centerY + hourLength * (float) Math.sin(hourAngle), hourPaint);

        float minuteAngle = minute * 6 * (float)Math.PI / 180f - (float)Math.PI/2f;
        float minuteLength = radius * 0.65f;
        Paint minutePointPaint = DrawHelper.newPaint(Color.WHITE);
        minutePointPaint.setStrokeWidth(dpToPx(6));
        minutePointPaint.setStrokeCap(Paint.Cap.ROUND);
        minutePointPaint.setAntiAlias(true);
        canvas.drawLine(centerX, centerY,
            centerX + minuteLength * (float) Math.cos(minuteAngle),
            centerY + minuteLength * (float) Math.sin(minuteAngle), minutePointPaint);

        float secondAngle = second * 6 * (float)Math.PI / 180f - (float)Math.PI/2f;
        float secondLength = radius * 0.8f;
        Paint secondPaint = DrawHelper.newPaint(0xFFFF3333);
        secondPaint.setStrokeWidth(dpToPx(3));
        secondPaint.setStrokeCap(Paint.Cap.ROUND);
        secondPaint.setAntiAlias(true);
        canvas.drawLine(centerX, centerY,
            centerX + secondLength * (float) Math.cos(secondAngle),
            centerY + secondLength * (float) Math.sin(secondAngle), secondPaint);

        Paint centerPaint = DrawHelper.newPaint(Color.WHITE);
        centerPaint.setStyle(Paint.Style.FILL);
        centerPaint.setAntiAlias(true);

        // The 6 dp white disc is drawn first, then the returned paint is set up for the 3 dp red
        // dot on top, producing a ringed center cap.
        Paint centerDetailPaint = DrawHelper.drawCircleThenNewPaint(canvas, centerX, centerY, dpToPx(6), centerPaint);
        centerDetailPaint.setColor(0xFFFF3333);
        centerDetailPaint.setStyle(Paint.Style.FILL);
        centerDetailPaint.setAntiAlias(true);
        canvas.drawCircle(centerX, centerY, dpToPx(3), centerDetailPaint);

        // Produces a date like "Monday, January 05" in US English, regardless of the device
        // locale.
        String dateText = new SimpleDateFormat("EEEE, MMMM dd", Locale.US).format(calendar.getTime());

        Paint datePaint = DrawHelper.newPaint(0xCCFFFFFF);
        datePaint.setTextSize(dpToPx(28));
        DrawHelper.applyTypefaceAntiAlias(datePaint, Paint.Align.CENTER, "serif", 0, true);

        // The date baseline sits 80 dp above the bottom edge. The background box spans from 35 dp
        // above the baseline to 15 dp below it, covering the glyphs' ascent and descent.
        float dateY = height - dpToPx(80);
        Paint dateBackgroundPaint = new Paint();
        dateBackgroundPaint.setStyle(Paint.Style.FILL);
        dateBackgroundPaint.setColor(0x33000000);
        dateBackgroundPaint.setAntiAlias(true);
        
        // The box width follows the measured text plus 20 dp of padding on each side, so longer
        // month and weekday names get a wider box.
        float textWidth = datePaint.measureText(dateText);
        float padding = dpToPx(20);
        canvas.drawRoundRect(
            centerX - textWidth/2 - padding,
            dateY - dpToPx(35),
            centerX + textWidth/2 + padding,
            dateY + dpToPx(15),
            dpToPx(15),
            dpToPx(15),
            dateBackgroundPaint
        );
        
        canvas.drawText(dateText, centerX, dateY, datePaint);
    }

    /**
     * Face that shows time as three concentric progress arcs starting at the top: hours on the
     * outside, then minutes, then seconds. It adds faint guide circles, hour and minute ticks, the
     * digital time, the seconds value, and a ring of twelve dots with the current hour lit. Every
     * radius derives from 38% of the smaller side.
     */
    public final void drawChronoArcs(Canvas canvas, int width, int height, long now) {
        Calendar calendar = DrawHelper.fillAndGetCalendar(canvas, Color.BLACK, now);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        Calendar.getInstance().setTimeInMillis(now - 86400000L);
        
        float centerX = width / 2f;
        float centerY = height / 2f;
        float size = Math.min(width, height);
        
        // Uses a 1..12 hour, so at noon and midnight the hour arc is a full circle rather than
        // empty.
        int hour12 = hour % 12;
        if (hour12 == 0) hour12 = 12;

        Paint dotPaint = new Paint();
        dotPaint.setStyle(Paint.Style.STROKE);
        DrawHelper.setStroke(dotPaint, dpToPx(1.5f), 0x33FFFFFF, true);
        
        for (int i = 1; i <= 5; i++) {
            // Five guide circles at i/5.5 of the outer radius, 0.18 to 0.91 of it. Their alpha
            // drops from 225 to 105 in steps of 30. Because setAlpha replaces the alpha from the
            // paint's 0x33 color, the outer circles are fainter than the inner ones.
            float radius = i / 5.5f * (size * 0.38f);
            dotPaint.setAlpha(255 - (i * 30));
            canvas.drawCircle(centerX, centerY, radius, dotPaint);
        }

        float hour12Progress = hour12 / 12.0f;
        Paint hourPaint = new Paint();
        hourPaint.setStyle(Paint.Style.STROKE);
        hourPaint.setStrokeWidth(dpToPx(8));
        hourPaint.setStrokeCap(Paint.Cap.ROUND);
        hourPaint.setColor(Color.WHITE);
        hourPaint.setAntiAlias(true);
        
        // Arcs start at −90°, which is 12 o'clock, and sweep clockwise by the progress fraction.
        // At 3 o'clock, hour12 / 12 = 0.25, giving a 90° sweep.
        canvas.drawArc(
            new RectF(centerX - size * 0.38f + dpToPx(12), 
                     centerY - size * 0.38f + dpToPx(12), 
                     centerX + size * 0.38f - dpToPx(12), 
                     centerY + size * 0.38f - dpToPx(12)),
            -90, 360 * hour12Progress,
            false, hourPaint);

        float minuteProgress = minute / 60.0f;
        Paint minutePaint = new Paint();
        minutePaint.setStyle(Paint.Style.STROKE);
        minutePaint.setStrokeWidth(dpToPx(5));
        minutePaint.setStrokeCap(Paint.Cap.ROUND);
        minutePaint.setColor(0xCCFFFFFF);
        minutePaint.setAntiAlias(true);
        
        // Each inner arc shrinks its bounding square by a larger inset (12, 30 and 48 dp) so the
        // three strokes stay separate rings.
        canvas.drawArc(
            new RectF(centerX - size * 0.38f + dpToPx(30), 
                     centerY - size * 0.38f + dpToPx(30), 
                     centerX + size * 0.38f - dpToPx(30), 
                     centerY + size * 0.38f - dpToPx(30)),
            -90, 360 * minuteProgress,
            false, minutePaint);

        float secondProgress = second / 60.0f;
        Paint secondPaint = new Paint();
        secondPaint.setStyle(Paint.Style.STROKE);
        secondPaint.setStrokeWidth(dpToPx(3));
        secondPaint.setStrokeCap(Paint.Cap.ROUND);
        secondPaint.setColor(0xFFFFAA33);
        secondPaint.setAntiAlias(true);
        
        // With second 0, the sweep is 0, and drawArc draws nothing for that frame, so the seconds
        // arc resets at each new minute.
        canvas.drawArc(
            new RectF(centerX - size * 0.38f + dpToPx(48), 
                     centerY - size * 0.38f + dpToPx(48), 
                     centerX + size * 0.38f - dpToPx(48), 
                     centerY + size * 0.38f - dpToPx(48)),
            -90, 360 * secondProgress,
            false, secondPaint);

        Paint tickPaint = DrawHelper.newPaint(0x66FFFFFF);
        tickPaint.setStrokeWidth(dpToPx(2));
        tickPaint.setAntiAlias(true);
        
        for (int i = 0; i < 12; i++) {
            float angle = i * 30;
            double radian = Math.toRadians(angle - 90);
            float outerX = DrawHelper.polarOffset(size * 0.38f, dpToPx(15), (float) Math.cos(radian),centerX);
            float outerY = DrawHelper.polarOffset(size * 0.38f, dpToPx(15), (float) Math.sin(radian),centerY);
            float innerX = (float) Math.cos(radian) * (size * 0.38f) + centerX;
            float innerY = (float) Math.sin(radian) * (size * 0.38f) + centerY;
            
            // Width and color are set inside the loop because the same paint is changed for the
            // minor ticks after the loop. Every hour tick is 3 dp and near-opaque; every minor
            // tick is 1 dp and faint.
            tickPaint.setStrokeWidth(dpToPx(3));
            tickPaint.setColor(0xCCFFFFFF);
            canvas.drawLine(outerX, outerY, innerX, innerY, tickPaint);
        }

        tickPaint.setStrokeWidth(dpToPx(1));
        tickPaint.setColor(0x44FFFFFF);
        
        for (int i = 0; i < 60; i++) {
            if (i % 5 != 0) {
                float angle = i * 6;
                double radian = Math.toRadians(angle - 90);
                float outerX = DrawHelper.polarOffset(size * 0.38f, dpToPx(8), (float) Math.cos(radian),centerX);
                float outerY = DrawHelper.polarOffset(size * 0.38f, dpToPx(8), (float) Math.sin(radian),centerY);
                float innerX = (float) Math.cos(radian) * (size * 0.38f) + centerX;
                float innerY = (float) Math.sin(radian) * (size * 0.38f) + centerY;
                canvas.drawLine(outerX, outerY, innerX, innerY, tickPaint);
            }
        }

        // The central time uses the 24-hour hour, while the arcs and indicator dots use the
        // 12-hour value.
        String centerTime = String.format(Locale.US, "%02d:%02d", hour, minute);
        Paint timePaint = DrawHelper.newPaint(Color.WHITE);
        timePaint.setTextSize(dpToPx(64));
        DrawHelper.applyTypefaceAntiAlias(timePaint, Paint.Align.CENTER, "sans-serif-thin", 0, true);
        timePaint.setLetterSpacing(-0.02f);
        timePaint.setShadowLayer(dpToPx(2), 0, dpToPx(2), 0x33000000);
        canvas.drawText(centerTime, centerX, centerY + dpToPx(15), timePaint);

        String secondText = String.format("%02d", second);
        Paint secondTextPaint = DrawHelper.newPaint(0xFFFFAA33);
        DrawHelper.setTextSizeAndStyle(secondTextPaint, dpToPx(24), Paint.Align.CENTER, "monospace", 1);
        secondTextPaint.setAntiAlias(true);

        // The seconds text is drawn with secondTextPaint, and the fresh paint returned is then
        // used for the fill-style hour indicator dots.
        Paint indicatorPaint = DrawHelper.drawTextThenNewPaint(canvas, secondText, centerX, centerY + dpToPx(55), secondTextPaint);
        indicatorPaint.setStyle(Paint.Style.FILL);
        indicatorPaint.setAntiAlias(true);
        
        for (int i = 0; i < 12; i++) {
            float angle = i * 30;
            double radian = Math.toRadians(angle - 90);
            float x = DrawHelper.polarOffset(size * 0.38f, dpToPx(28), (float) Math.cos(radian),centerX);
            float y = DrawHelper.polarOffset(size * 0.38f, dpToPx(28), (float) Math.sin(radian),centerY);
            
            // Dot 0 is the top, which twelve o'clock (hour12 12) lights.
            if (i == hour12 % 12) {
                indicatorPaint.setColor(0xFFFFAA33);
                indicatorPaint.setAlpha(255);
                canvas.drawCircle(x, y, dpToPx(5), indicatorPaint);
            } else {
                indicatorPaint.setColor(0x88FFFFFF);
                indicatorPaint.setAlpha(150);
                canvas.drawCircle(x, y, dpToPx(3), indicatorPaint);
            }
        }

        // A radial gradient of 40 dp fills a 50 dp circle. With CLAMP, the outer 10 dp ring takes
        // the gradient's last, fully transparent color, so the glow fades out before the circle's
        // edge.
        Paint centerGlowPaint = new Paint();
        centerGlowPaint.setStyle(Paint.Style.FILL);
        centerGlowPaint.setShader(new RadialGradient(
            centerX, centerY, dpToPx(40),
            new int[]{0x22FFFFFF, 0x00FFFFFF},
            null, Shader.TileMode.CLAMP));
        canvas.drawCircle(centerX, centerY, dpToPx(50), centerGlowPaint);
    }

    /**
     * Minimal digital face: a large 24-hour "HH:mm" centered on the view, with a short date such
     * as "Mon, Jan 05" 64 dp below it.
     */
    public final void drawHyperDigital(Canvas canvas, int width, int height, long now) {
        Calendar calendar = DrawHelper.fillAndGetCalendar(canvas, Color.BLACK, now);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        float centerX = width / 2f;
        float centerY = height / 2f;
    
        String timeText = String.format(Locale.US, "%02d:%02d", hour, minute);
        Paint timePaint = DrawHelper.newPaint(Color.WHITE);
        timePaint.setTextSize(dpToPx(77));
        DrawHelper.setAlignAndTypeface(timePaint, Paint.Align.CENTER, "sans-serif-light", 0);
        canvas.drawText(timeText, centerX, centerY, timePaint);

        String date = new SimpleDateFormat("EEE, MMM dd", Locale.US).format(calendar.getTime());
        Paint datePaint = DrawHelper.newPaint(-0x777778);
        datePaint.setTextSize(dpToPx(26));
        datePaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(date, centerX, centerY + dpToPx(64), datePaint);
    }

    /**
     * Analog dial with an outer ring, a faint inner ring 10 dp inside it, twelve hour marks, minor
     * minute ticks, three hands and a two-tone center cap. The radius is 35% of the smaller side.
     */
    public final void drawStickDial(Canvas c, int width, int height, long now) {
        Calendar calendar = DrawHelper.fillAndGetCalendar(c, Color.BLACK, now);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        float centerX = width / 2f;
        float centerY = height / 2f;
        float radius = Math.min(width, height) * 0.35f;
        Paint ringPaint = new Paint();
        ringPaint.setStyle(Paint.Style.STROKE);
        DrawHelper.setStroke(ringPaint, dpToPx(4), Color.WHITE, true);
        // Each DrawHelper.drawCircleThenNewPaint call draws a circle with the paint given and
        // returns the paint that is styled next. This chain draws the 4 dp outer ring, then the
        // 1.5 dp inner ring, then sets up the hour-mark paint.
        Paint ring = DrawHelper.drawCircleThenNewPaint(c, centerX, centerY, radius, ringPaint);
        ring.setStyle(Paint.Style.STROKE);
        DrawHelper.setStroke(ring, dpToPx(1.5f),0x44FFFFFF,true);
        Paint ringInner = DrawHelper.drawCircleThenNewPaint(c, centerX, centerY, radius - dpToPx(10), ring);
        ringInner.setColor(Color.WHITE);
        ringInner.setStrokeWidth(dpToPx(4));
        ringInner.setStrokeCap(Paint.Cap.ROUND);
        ringInner.setAntiAlias(true);

        for (int i = 0; i < 12; i++) {
            float angle = i * 30 * (float) Math.PI / 180f - (float) Math.PI / 2f;
            // Quarter marks are longer and thicker
            float length = (i % 3 == 0) ? dpToPx(20) : dpToPx(12);
            // Marks run inward from the ring by their own length. At i = 0, 3, 6 and 9, they are
            // 20 dp long and 6 dp wide; the others are 12 dp and 3 dp.
            float startX = centerX + (radius - length) * (float) Math.cos(angle);
            float startY = centerY + (radius - length) * (float) Math.sin(angle);
            float endX = centerX + radius * (float) Math.cos(angle);
            float endY = centerY + radius * (float) Math.sin(angle);
        
            if (i % 3 == 0) {
                ringInner.setStrokeWidth(dpToPx(6));
            } else {
                ringInner.setStrokeWidth(dpToPx(3));
            }
            c.drawLine(startX, startY, endX, endY, ringInner);
        }

        Paint minorPaint = DrawHelper.newPaint(0x88FFFFFF);
        minorPaint.setStrokeWidth(dpToPx(2));
        minorPaint.setAntiAlias(true);
        
        for (int i = 0; i < 60; i++) {
            if (i % 5 != 0) {
                double angle = i * 6 * (float) Math.PI / 180f - (float) Math.PI / 2f;
                float startX = DrawHelper.polarOffset(radius, dpToPx(8), (float) Math.cos(angle),centerX);
                float startY = DrawHelper.polarOffset(radius, dpToPx(8), (float) Math.sin(angle),centerY);
                float endX = (float) Math.cos(angle) * radius + centerX;
                float endY = (float) Math.sin(angle) * radius + centerY;
                c.drawLine(startX, startY, endX, endY, minorPaint);
            }
        }

        // Same hour-hand formula as the Roman dial: hour % 12 plus the fractional minute, at 30°
        // per hour and rotated −90° so zero points up.
        float hourAngle = ((hour % 12) + minute / 60f) * 30 * (float)Math.PI / 180f - (float)Math.PI/2f;
        float hourLength = radius * 0.5f;
        Paint hourPaint = DrawHelper.newPaint(Color.WHITE);
        hourPaint.setStrokeWidth(dpToPx(8));
        hourPaint.setStrokeCap(Paint.Cap.ROUND);
        hourPaint.setAntiAlias(true);
        c.drawLine(centerX, centerY,
            centerX + hourLength * (float) Math.cos(hourAngle),
            centerY + hourLength * (float) Math.sin(hourAngle), hourPaint);

        float minuteAngle = minute * 6 * (float)Math.PI / 180f - (float)Math.PI/2f;
        float minuteLength = radius * 0.75f;
        Paint minutePaint = DrawHelper.newPaint(Color.WHITE);
        minutePaint.setStrokeWidth(dpToPx(6));
        minutePaint.setStrokeCap(Paint.Cap.ROUND);
        minutePaint.setAntiAlias(true);
        c.drawLine(centerX, centerY,
            centerX + minuteLength * (float) Math.cos(minuteAngle),
            centerY + minuteLength * (float) Math.sin(minuteAngle), minutePaint);

        float secondAngle = second * 6 * (float)Math.PI / 180f - (float)Math.PI/2f;
        float secondLength = radius * 0.85f;
        Paint secondPaint = DrawHelper.newPaint(0xFFFF3333);
        secondPaint.setStrokeWidth(dpToPx(3));
        secondPaint.setStrokeCap(Paint.Cap.ROUND);
        secondPaint.setAntiAlias(true);
        c.drawLine(centerX, centerY,
            centerX + secondLength * (float) Math.cos(secondAngle),
            centerY + secondLength * (float) Math.sin(secondAngle), secondPaint);

        Paint centerPaint = DrawHelper.newPaint(Color.WHITE);
        centerPaint.setStyle(Paint.Style.FILL);
        centerPaint.setAntiAlias(true);
        Paint centerDetailPaint = DrawHelper.drawCircleThenNewPaint(c, centerX, centerY, dpToPx(6), centerPaint);
        centerDetailPaint.setColor(0xFFFF3333);
        centerDetailPaint.setStyle(Paint.Style.FILL);
        centerDetailPaint.setAntiAlias(true);
        c.drawCircle(centerX, centerY, dpToPx(3), centerDetailPaint);
    }

    /**
     * Face laid out on the left part of the view: a right-facing half circle with a seconds
     * progress arc and 31 ticks, the labels "12" and "6" at its ends, the hour and minute in the
     * middle, and the month, day and weekday below it.
     */
    public final void drawArcWithDate(Canvas canvas, int width, int height, long now) {
        Calendar calendar = DrawHelper.fillAndGetCalendar(canvas, Color.BLACK, now);
        int hour12 = calendar.get(Calendar.HOUR_OF_DAY) % 12;
        if (hour12 == 0) hour12 = 12;
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int weekday = calendar.get(Calendar.DAY_OF_WEEK);
        
        // The arc's center sits at 32% of the width, and its radius is 45% of the smaller side, so
        // the half circle reaches to the right of that center.
        float centerX = width * 0.32f;
        float centerY = height / 2f;
        float radius = Math.min(width, height) * 0.45f;
        float topY = centerY - radius;
        float bottomY = centerY + radius;

        Paint arcPaint = new Paint();
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(dpToPx(8));
        arcPaint.setColor(Color.WHITE);
        arcPaint.setAntiAlias(true);
        // Starts at −90° (top) and sweeps 180° clockwise to the bottom, which gives the right half
        // of the circle.
        canvas.drawArc(
            new RectF(centerX - radius, topY, centerX + radius, bottomY),
            -90, 180, false, arcPaint
        );
    
        Paint secondArcPaint = new Paint();
        secondArcPaint.setStyle(Paint.Style.STROKE);
        secondArcPaint.setStrokeWidth(dpToPx(10));
        secondArcPaint.setStrokeCap(Paint.Cap.ROUND);
        secondArcPaint.setColor(0xFFFFAA33);
        secondArcPaint.setAntiAlias(true);
        // Seconds fill the half circle instead of a full one, at 3° per second. At second 30, the
        // sweep is 90°, reaching the rightmost point.
        float secondSweep = second / 60f * 180;
        canvas.drawArc(
            new RectF(centerX - radius, topY, centerX + radius, bottomY),
            -90, secondSweep, false, secondArcPaint
        );

        Paint tickPaint = new Paint();
        tickPaint.setAntiAlias(true);

        // Loop runs inclusively to 30, giving 31 ticks at 6° apart from the top to the bottom.
        // Every fifth tick (0, 5, ..., 30) is thicker and brighter.
        for (int i = 0; i <= 30; i++) {
            float angle = i * 6;
            double rad = Math.toRadians(angle - 90);
            float x1 = centerX + (float) Math.cos(rad) * radius;
            float y1 = centerY + (float) Math.sin(rad) * radius;
            float x2 = DrawHelper.polarOffset(radius, dpToPx(20), (float) Math.cos(rad),centerX);
            float y2 = DrawHelper.polarOffset(radius, dpToPx(20), (float) Math.sin(rad),centerY);
            if (i % 5 == 0) {
                tickPaint.setStrokeWidth(dpToPx(5));
                tickPaint.setColor(0xCCFFFFFF);
            } else {
                tickPaint.setStrokeWidth(dpToPx(2.5f));
                tickPaint.setColor(0x44FFFFFF);
            }
            canvas.drawLine(x1, y1, x2, y2, tickPaint);
        }

        Paint numberPaint = DrawHelper.newPaint(Color.WHITE);
        numberPaint.setTextSize(dpToPx(36));
        DrawHelper.applyTypefaceAntiAlias(numberPaint, Paint.Align.CENTER, "sans-serif-light", 0, true);
        // −90° and 90° put "12" above the arc's center and "6" below it. polarOffset with 40 dp
        // sets how far they sit from the arc, and they are moved 12 dp down for the baseline.
        canvas.drawText("12", DrawHelper.polarOffset(radius, dpToPx(40), (float)Math.cos(Math.toRadians(-90)), centerX), DrawHelper.polarOffset(radius, dpToPx(40),(float)Math.sin(Math.toRadians(-90)),centerY) + dpToPx(12), numberPaint);
        Paint numPoint = DrawHelper.drawTextThenNewPaint(canvas, "6", DrawHelper.polarOffset(radius, dpToPx(40),(float)Math.cos(Math.toRadians(90)),centerX), DrawHelper.polarOffset(radius, dpToPx(40), (float)Math.sin(Math.toRadians(90)),centerY) + dpToPx(12), numberPaint);
        numPoint.setColor(Color.WHITE);
        // The paint returned after drawing "6" is restyled as a 96 dp thin font for the large hour
        // digits.
        DrawHelper.setTextSizeAndStyle(numPoint, dpToPx(96), Paint.Align.CENTER, "sans-serif-thin", 0);
        numPoint.setAntiAlias(true);
        numPoint.setLetterSpacing(-0.02f);

        // The hour (01..12) is drawn above the center, and the paint returned from that call
        // becomes the orange minute style drawn 65 dp below the center.
        Paint minutePoint = DrawHelper.drawTextThenNewPaint(canvas, String.format("%02d", hour12), centerX, centerY - dpToPx(15), numPoint);
        minutePoint.setColor(0xFFFFAA33);
        DrawHelper.setTextSizeAndStyle(minutePoint, dpToPx(72), Paint.Align.CENTER, "sans-serif-light", 0);
        minutePoint.setAntiAlias(true);
        canvas.drawText(String.format("%02d", minute), centerX, centerY + dpToPx(65), minutePoint);

        // The date block starts 100 dp below the bottom of the arc, so on short views it can fall
        // outside the visible area.
        float dateY = bottomY + dpToPx(100);

        String[] months = {"JANUARY", "FEBRUARY", "MARCH", "APRIL", "MAY", "JUNE",
                          "JULY", "AUGUST", "SEPTEMBER", "OCTOBER", "NOVEMBER", "DECEMBER"};
        
        Paint monthPaint = DrawHelper.newPaint(0xCCFFFFFF);
        DrawHelper.setTextSizeAndStyle(monthPaint, dpToPx(28), Paint.Align.CENTER, "sans-serif-light", 0);
        monthPaint.setAntiAlias(true);
        monthPaint.setLetterSpacing(0.05f);
        // Calendar.MONTH is zero-based (January is 0), which matches index 0 of this array
        // directly.
        canvas.drawText(months[month].toUpperCase(), centerX, dateY, monthPaint);

        Paint dayPaint = new Paint();
        dayPaint.setColor(0x88FFFFFF);
        DrawHelper.setTextSizeAndStyle(dayPaint, dpToPx(24), Paint.Align.CENTER, "sans-serif-light", 0);
        dayPaint.setAntiAlias(true);
        canvas.drawText(String.valueOf(day), centerX, dateY + dpToPx(40), dayPaint);

        String[] weekDays = {"SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY"};
        Paint weekDayPaint = DrawHelper.newPaint(0x66FFFFFF);
        DrawHelper.setTextSizeAndStyle(weekDayPaint, dpToPx(20), Paint.Align.CENTER, "sans-serif", 0);
        weekDayPaint.setAntiAlias(true);
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes
        // this Sunday-first array.
        canvas.drawText(weekDays[weekday - 1].toUpperCase(), centerX, dateY + dpToPx(70), weekDayPaint);
    }

    /**
     * Face with a thin ring, the numbers 1..12 with the current hour enlarged and glowing, sixty
     * dots with the current minute highlighted in orange, and a single hand pointing at the
     * current second.
     */
    public final void drawSecondDots(Canvas canvas, int width, int height, long now) {
        Calendar calendar = DrawHelper.fillAndGetCalendar(canvas, Color.BLACK, now);
        int hour12 = calendar.get(Calendar.HOUR_OF_DAY) % 12;
        if (hour12 == 0) hour12 = 12;
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        float centerX = width / 2f;
        float centerY = height / 2f;
        float radius = Math.min(width, height) * 0.35f;
        Paint ringPaint = new Paint();
        ringPaint.setStyle(Paint.Style.STROKE);
        DrawHelper.setStroke(ringPaint, dpToPx(2),0x44FFFFFF,true);
        Paint ring = DrawHelper.drawCircleThenNewPaint(canvas, centerX, centerY, radius, ringPaint);
        ring.setColor(0x88FFFFFF);
        ring.setTextSize(dpToPx(20));
        DrawHelper.applyTypefaceAntiAlias(ring, Paint.Align.CENTER, "sans-serif-light", 0, true);
        // Numbers run 1..12, and the highlight compares against hour12 in the same range. At 00:xx
        // or 12:xx, the "12" at the top is lit.
        for(int i = 1; i <= 12; i++) {
            double rad = Math.toRadians(i * 30 - 90);
            float x = DrawHelper.polarOffset(radius, dpToPx(25), (float) Math.cos(rad),centerX);
            float y = DrawHelper.polarOffset(radius, dpToPx(25), (float) Math.sin(rad),centerY);
            if (i == hour12) {
                ring.setColor(Color.WHITE);
                ring.setTextSize(dpToPx(26));
                ring.setShadowLayer(dpToPx(3), 0, 0, Color.WHITE);
            } else {
                ring.setColor(0x66FFFFFF);
                ring.setTextSize(dpToPx(20));
                ring.clearShadowLayer();
            }
            canvas.drawText(String.valueOf(i), x, y + dpToPx(8), ring);
        }

        Paint dict = new Paint();
        dict.setStyle(Paint.Style.FILL);
        dict.setAntiAlias(true);
        for(int i = 0; i < 60; i++) {
            double rad = Math.toRadians(i * 6 - 90);
            float x = DrawHelper.polarOffset(radius, dpToPx(8), (float) Math.cos(rad),centerX);
            float y = DrawHelper.polarOffset(radius, dpToPx(8), (float) Math.sin(rad),centerY);
            
            // The checks run in order, so the current minute wins over the five-minute dot style.
            // At minute 15, that dot is orange and 4 dp rather than a 2.5 dp white one.
            if (i == minute) {
                dict.setColor(0xFFFFAA33);
                dict.setAlpha(255);
                canvas.drawCircle(x, y, dpToPx(4), dict);
            } else if (i % 5 == 0) {
                dict.setColor(0xAAFFFFFF);
                dict.setAlpha(200);
                canvas.drawCircle(x, y, dpToPx(2.5f), dict);
            } else {
                dict.setColor(0x44FFFFFF);
                dict.setAlpha(100);
                canvas.drawCircle(x, y, dpToPx(1.5f), dict);
            }
        }

        // Despite the paint's name, this hand follows seconds, 6° per second from the top. It ends
        // at the polarOffset position with 15 dp, just short of the dot ring.
        float secAngleRad = (float)Math.toRadians(second * 6 - 90);
        float hx = DrawHelper.polarOffset(radius, dpToPx(15), (float) Math.cos(secAngleRad),centerX);
        float hy = DrawHelper.polarOffset(radius, dpToPx(15), (float) Math.sin(secAngleRad),centerY);
        Paint minutePaint = DrawHelper.newPaint(0xFFFFAA33);
        minutePaint.setStrokeWidth(dpToPx(2));
        minutePaint.setStrokeCap(Paint.Cap.ROUND);
        minutePaint.setAntiAlias(true);
        canvas.drawLine(centerX, centerY, hx, hy, minutePaint);
        Paint mlc = new Paint();
        mlc.setStyle(Paint.Style.FILL);
        mlc.setColor(Color.WHITE);
        mlc.setAntiAlias(true);
        canvas.drawCircle(centerX, centerY, dpToPx(4), mlc);
    }
    /**
     * Green dot-matrix face: sixty second dots with the current one enlarged, twelve hour dots lit
     * up to the current hour, a large 12-hour time, the seconds below it, and an upper-case date
     * near the bottom.
     */
    public final void drawDotRing(Canvas canvas, int width, int height, long now) {
        Calendar calendar = DrawHelper.fillAndGetCalendar(canvas, Color.BLACK, now);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        
        int hour12 = hour % 12;
        if (hour12 == 0) hour12 = 12;
        
        float centerX = width / 2f;
        float centerY = height / 2f;
        float radius = Math.min(width, height) * 0.35f;

        Paint secondDotPaint = DrawHelper.newPaint(0xFF00FF00);
        secondDotPaint.setStyle(Paint.Style.FILL);
        secondDotPaint.setAntiAlias(true);
        
        for(int i = 0; i < 60; i++) {
            float angle = (float)Math.toRadians(i * 6 - 90);
            float x = centerX + (float) Math.cos(angle) * radius;
            float y = centerY + (float) Math.sin(angle) * radius;
            
            if (i == second) {
                // setColor replaces alpha with the color's own 0xFF, so the lit dot ends fully
                // opaque regardless of the setAlpha before it.
                secondDotPaint.setAlpha(255);
                secondDotPaint.setColor(0xFF00FF00);
                canvas.drawCircle(x, y, dpToPx(8), secondDotPaint);
            } else {
                // Color first, then alpha: this order keeps alpha 80, because setColor would
                // otherwise overwrite it.
                secondDotPaint.setColor(0xFF00AA00);
                secondDotPaint.setAlpha(80);
                canvas.drawCircle(x, y, dpToPx(3), secondDotPaint);
            }
        }

        Paint hourDotPaint = DrawHelper.newPaint(0xFF00FF00);
        hourDotPaint.setStyle(Paint.Style.FILL);
        hourDotPaint.setAntiAlias(true);
        
        for(int i = 1; i <= 12; i++) {
            float angle = (float)Math.toRadians(i * 30 - 90);
            float x = DrawHelper.polarOffset(radius, dpToPx(15), (float) Math.cos(angle),centerX);
            float y = DrawHelper.polarOffset(radius, dpToPx(15), (float) Math.sin(angle),centerY);
            
            // Hour dots fill cumulatively: at 15:00, hour12 is 3 and dots 1 to 3 are bright. At 12
            // o'clock, all twelve are lit.
            if (i <= hour12) {
                hourDotPaint.setAlpha(255);
                hourDotPaint.setColor(0xFF00FF00);
                canvas.drawCircle(x, y, dpToPx(10), hourDotPaint);
            } else {
                hourDotPaint.setColor(0xFF008800);
                hourDotPaint.setAlpha(60);
                canvas.drawCircle(x, y, dpToPx(6), hourDotPaint);
            }
        }

        // The main time uses the 12-hour value, so 15:07 shows as "03:07", unlike the 24-hour
        // digital faces.
        String timeStr = String.format(Locale.US, "%02d:%02d", hour12, minute);
        Paint timePaint = DrawHelper.newPaint(0xFF00FF00);
        timePaint.setTextSize(dpToPx(72));
        DrawHelper.applyTypefaceAntiAlias(timePaint, Paint.Align.CENTER, "monospace", 1, true);
        timePaint.setShadowLayer(dpToPx(8), 0, 0, -0xFF0100);
        canvas.drawText(timeStr, centerX, centerY, timePaint);

        String secondStr = String.format(Locale.US, "%02d", second);
        Paint secondPaint = DrawHelper.newPaint(0xFF88FF88);
        DrawHelper.setTextSizeAndStyle(secondPaint, dpToPx(28), Paint.Align.CENTER, "monospace", 0);
        secondPaint.setAntiAlias(true);
        canvas.drawText(secondStr, centerX, centerY + dpToPx(55), secondPaint);

        String date = new SimpleDateFormat("EEE, MMM dd", Locale.US).format(calendar.getTime());
        Paint datePaint = DrawHelper.newPaint(0xFF88FF88);
        DrawHelper.setTextSizeAndStyle(datePaint, dpToPx(22), Paint.Align.CENTER, "monospace", 0);
        datePaint.setAntiAlias(true);
        canvas.drawText(date.toUpperCase(), centerX, height - dpToPx(50), datePaint);
    }

    /**
     * Face with a ring of minute labels every five minutes, an inner ring, orange minute and
     * second hands with round tips, a translucent pill in the center showing hour:minute, and the
     * long date at the bottom.
     */
    public final void drawRightAnchor(Canvas canvas, int width, int height, long now) {
        Calendar calendar = DrawHelper.fillAndGetCalendar(canvas, Color.BLACK, now);
        int hour = calendar.get(Calendar.HOUR_OF_DAY) % 12;
        if (hour == 0) hour = 12;
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        
        float centerX = width / 2f;
        float centerY = height / 2f;
        // Both ring radii derive from 45% of the smaller side: the label ring sits 40 dp inside it
        // and the inner ring 90 dp inside it.
        float secondsShift = Math.min(width, height) * 0.45f;
        float radius = secondsShift - dpToPx(40);

        Paint secondRing = new Paint();
        secondRing.setStyle(Paint.Style.STROKE);
        DrawHelper.setStroke(secondRing, dpToPx(3), 0x44FFFFFF, true);
        // The ring drawn here has the stroke paint, and the returned paint is then given a
        // monospace bold style for the minute labels.
        Paint minutesRing = DrawHelper.drawCircleThenNewPaint(canvas,centerX,centerY,radius,secondRing);
        DrawHelper.applyTypefaceAntiAlias(minutesRing, Paint.Align.CENTER, "monospace", 1, true);
        for(int i = 0; i <= 55; i += 5) {
            double angle = Math.toRadians(i * 6 - 90);
            float x = DrawHelper.polarOffset(radius, dpToPx(20), (float) Math.cos(angle), centerX);
            float y = DrawHelper.polarOffset(radius, dpToPx(20), (float) Math.sin(angle), centerY);
            
            // Highlights the label for the current five-minute step, rounding down: minute 42
            // lights "40".
            if (i == (minute / 5) * 5) {
                minutesRing.setColor(0xFFFFAA33);
                minutesRing.setTextSize(dpToPx(32));
                minutesRing.setShadowLayer(dpToPx(5), 0, 0, 0xFFFFAA33);
            } else {
                minutesRing.setColor(0x88FFFFFF);
                minutesRing.setTextSize(dpToPx(24));
                minutesRing.clearShadowLayer();
            }
            canvas.drawText(String.format("%02d", i), x, y + dpToPx(10), minutesRing);
        }

        float minuteRadius = secondsShift - dpToPx(90);
        Paint ringPaint = new Paint();
        ringPaint.setStyle(Paint.Style.STROKE);
        DrawHelper.setStroke(ringPaint, dpToPx(3), 0x44FFFFFF, true);
        canvas.drawCircle(centerX, centerY, minuteRadius, ringPaint);
        
        float minuteAngle = (float)Math.toRadians(minute * 6 - 90);
        // The minute hand reaches 8 dp beyond the label ring. The same paint draws the 10 dp tip
        // circle, so the line and the tip share color and antialiasing.
        float minuteX = centerX + (radius + dpToPx(8)) * (float) Math.cos(minuteAngle);
        float minuteY = centerY + (radius + dpToPx(8)) * (float) Math.sin(minuteAngle);
        
        Paint minutePaint = DrawHelper.newPaint(0xFFFFAA33);
        minutePaint.setStrokeWidth(dpToPx(5));
        minutePaint.setStrokeCap(Paint.Cap.ROUND);
        minutePaint.setAntiAlias(true);
        canvas.drawLine(centerX, centerY, minuteX, minuteY, minutePaint);
        canvas.drawCircle(minuteX, minuteY, dpToPx(10), minutePaint);

        float secondAngle = (float)Math.toRadians(second * 6 - 90);
        // The second hand stops 15 dp outside the inner ring, between the two rings, and ends in
        // an 8 dp tip.
        float secondX = centerX + (minuteRadius + dpToPx(15)) * (float) Math.cos(secondAngle);
        float secondY = centerY + (minuteRadius + dpToPx(15)) * (float) Math.sin(secondAngle);
        
        Paint secondPaint = DrawHelper.newPaint(0xFFFFAA33);
        secondPaint.setStrokeWidth(dpToPx(4));
        secondPaint.setStrokeCap(Paint.Cap.ROUND);
        secondPaint.setAntiAlias(true);
        canvas.drawLine(centerX, centerY, secondX, secondY, secondPaint);
        // The returned paint becomes the dark translucent fill for the pill, which is drawn after
        // the hands and so sits on top of them.
        Paint mlc = DrawHelper.drawCircleThenNewPaint(canvas, secondX, secondY, dpToPx(8), secondPaint);
        mlc.setStyle(Paint.Style.FILL);
        mlc.setColor(0x33000000);
        mlc.setAntiAlias(true);

        float pillWidth = dpToPx(240);
        float pillHeight = dpToPx(100);
        float left = centerX - pillWidth / 2f;
        float right = left + pillWidth;
        float top = centerY - pillHeight / 2f;
        float bottom = top + pillHeight;
        
        // Corner radius equals half the 100 dp height, making the ends fully round.
        canvas.drawRoundRect(left, top, right, bottom, dpToPx(50), dpToPx(50), mlc);

        Paint borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.FILL);
        LinearGradient gradient = new LinearGradient(
            left, top, right, bottom,
            new int[]{0x22FFFFFF, 0x00FFFFFF, 0x22FFFFFF},
            null, Shader.TileMode.CLAMP);
        borderPaint.setShader(gradient);
        canvas.drawRoundRect(left, top, right, bottom, dpToPx(50), dpToPx(50), borderPaint);

        Paint hp = DrawHelper.newPaint(Color.WHITE);
        hp.setTextSize(dpToPx(72));
        DrawHelper.applyTypefaceAntiAlias(hp, Paint.Align.CENTER, "sans-serif-light", 0, true);
        // The hour goes 50 dp left of center, a ":" goes at the center, and the minute goes 50 dp
        // right. Each drawTextThenNewPaint result is restyled for the next piece, so the minute
        // gets the orange style.
        Paint numPoint = DrawHelper.drawTextThenNewPaint(canvas,String.format("%02d", hour),centerX - dpToPx(50),centerY + dpToPx(20),hp);
        numPoint.setColor(Color.WHITE);
        numPoint.setTextSize(dpToPx(60));
        numPoint.setTextAlign(Paint.Align.CENTER);
        numPoint.setAntiAlias(true);
        numPoint = DrawHelper.drawTextThenNewPaint(canvas,":",centerX,centerY + dpToPx(18),numPoint);
        numPoint.setColor(0xFFFFAA33);
        DrawHelper.setTextSizeAndStyle(numPoint, dpToPx(72), Paint.Align.CENTER, "sans-serif-light", 0);
        numPoint.setAntiAlias(true);
        canvas.drawText(String.format("%02d", minute), centerX + dpToPx(50), centerY + dpToPx(20), numPoint);

        String date = new SimpleDateFormat("EEEE, MMMM dd", Locale.US).format(calendar.getTime());
        Paint datePaint = DrawHelper.newPaint(0xAAFFFFFF);
        DrawHelper.setTextSizeAndStyle(datePaint, dpToPx(22), Paint.Align.CENTER, "sans-serif-light", 0);
        datePaint.setAntiAlias(true);
        canvas.drawText(date.toUpperCase(), centerX, height - dpToPx(50), datePaint);
    }

    /**
     * Time shown as orbiting bodies around a gradient sun over a fixed star field. The hour body
     * circles at 120 dp, the minute body at 170 dp, the second body at 220 dp, and a small
     * satellite circles the second body. A 24-hour time is drawn near the bottom.
     */
    public final void drawSolarSystem(Canvas canvas, int width, int height, long now) {
        canvas.drawColor(0xFF000000);
        Paint starPaint = new Paint();
        starPaint.setColor(0xFFFFFFFF);
        // Fixed seed keeps the star field identical between frames
        Random rand = new Random(54321);
        for (int i = 0; i < 150; i++) {
            // Positions, sizes and alphas come from one fixed-seed sequence in a fixed order.
            // Changing the count or the order of nextFloat calls changes the whole field.
            float x = rand.nextFloat() * width;
            float y = rand.nextFloat() * height;
            float rStar = rand.nextFloat() * dpToPx(1.5f);
            // Alpha is 0.2 to 0.7 of full, that is 51 to 178, so no star is fully opaque.
            starPaint.setAlpha((int)((rand.nextFloat() * 0.5f + 0.2f) * 255));
            canvas.drawCircle(x, y, rStar, starPaint);
        }

        float cx = width / 2f;
        float cy = height / 2f;

        // Unlike the other faces, this one reads the time from its own Calendar instead of the
        // helper that also paints the background; the background comes from the drawColor call at
        // the top.
        Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(now);
        int h = c.get(Calendar.HOUR_OF_DAY);
        int m = c.get(Calendar.MINUTE);
        int s = c.get(Calendar.SECOND);
        if (h == 0) h = 12;

        // One full orbit every 12 hours: at 15:00, h % 12 = 3 gives 90°, putting the body at the
        // right after the −90° shift.
        float hourAngle = (h % 12) / 12f * 360f;
        Paint sunPaint = DrawHelper.newPaint(0xFFFFFF00);
        Paint sun = sunPaint;
        sun.setShader(new RadialGradient(
            cx, cy, dpToPx(45),
            new int[]{0xFFFFFF00, 0xFFFFAA00, 0xFFAA5500},
            null, Shader.TileMode.CLAMP));
        canvas.drawCircle(cx, cy, dpToPx(45), sun);

        float hourRad = (float)Math.toRadians(hourAngle - 90);
        float earthX = cx + dpToPx(120) * (float) Math.cos(hourRad);
        float earthY = cy + dpToPx(120) * (float) Math.sin(hourRad);
        Paint earthPaint = DrawHelper.newPaint(0xFFAAAAAA);
        canvas.drawCircle(earthX, earthY, dpToPx(10), earthPaint);

        float minAngle = m / 60f * 360f;
        float minRad = (float)Math.toRadians(minAngle - 90);
        float moonX = cx + dpToPx(170) * (float) Math.cos(minRad);
        float moonY = cy + dpToPx(170) * (float) Math.sin(minRad);
        Paint moonPaint = DrawHelper.newPaint(0xFFFFAA00);
        canvas.drawCircle(moonX, moonY, dpToPx(14), moonPaint);

        float secAngle = s / 60f * 360f;
        float secRad = (float)Math.toRadians(secAngle - 90);
        float marsX = cx + dpToPx(220) * (float) Math.cos(secRad);
        float marsY = cy + dpToPx(220) * (float) Math.sin(secRad);
        Paint marsPaint = DrawHelper.newPaint(0xFF4488FF);
        canvas.drawCircle(marsX, marsY, dpToPx(16), marsPaint);

        // The satellite angle is 12° per second, so it circles the second body twice each minute.
        float phobosAngle = (float)Math.toRadians(s * 12 - 90);
        float phobosX = marsX + dpToPx(30) * (float) Math.cos(phobosAngle);
        float phobosY = marsY + dpToPx(30) * (float) Math.sin(phobosAngle);
        Paint phobosPaint = DrawHelper.newPaint(0xFFCCCCCC);
        canvas.drawCircle(phobosX, phobosY, dpToPx(6), phobosPaint);

        String timeStr = String.format(Locale.US, "%02d:%02d", h, m);
        Paint textPaint = DrawHelper.newPaint(Color.WHITE);
        textPaint.setTextSize(dpToPx(64));
        DrawHelper.setAlignAndTypeface(textPaint, Paint.Align.CENTER, "sans-serif-light", 0);
        textPaint.setShadowLayer(dpToPx(4), 0, 0, 0xCC000000);
        canvas.drawText(timeStr, cx, height - dpToPx(80), textPaint);
    }

    /**
     * Spelled-out hour above the minute number, with the block drifting around the view center
     * over time.
     */
    public final void drawTextClock(Canvas canvas, int width, int height, long now) {
        Calendar cal = DrawHelper.fillAndGetCalendar(canvas, Color.BLACK, now);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        
        // The text drifts slowly around the center
        float time = System.currentTimeMillis() * 0.001f;
        // The horizontal and vertical offsets use different frequencies (3 and 2.5 rad per
        // second), so the drift traces a Lissajous-like path, up to 30 dp horizontally and 25 dp
        // vertically.
        float randomXOffset = (float) Math.sin(time * 3) * dpToPx(30);
        float randomYOffset = (float) Math.cos(time * 2.5f) * dpToPx(25);
        
        float centerX = width / 2f + randomXOffset;
        float centerY = height / 2f + randomYOffset;
        
        String[] numbers = {"TWELVE", "ONE", "TWO", "THREE", "FOUR", "FIVE", "SIX", "SEVEN", "EIGHT", "NINE", "TEN", "ELEVEN"};
        // hour % 12 maps 0 and 12 to index 0, "TWELVE"; 15 maps to "THREE".
        String hourText = numbers[hour % 12];
        // Minutes are not zero-padded: minute 5 shows as "5", and minute 0 becomes "O'CLOCK".
        String minuteText = minute == 0 ? "O'CLOCK" : String.valueOf(minute);

        Paint hourPaint = DrawHelper.newPaint(Color.WHITE);
        hourPaint.setTextSize(dpToPx(56));
        DrawHelper.applyTypefaceAntiAlias(hourPaint, Paint.Align.CENTER, "serif", 1, true);
        Paint hp = DrawHelper.drawTextThenNewPaint(canvas, hourText, centerX, centerY - dpToPx(30), hourPaint);
        hp.setColor(0xAAFFFFFF);
        // The paint returned after drawing the hour is restyled with style value 2 for the
        // smaller, dimmer minute text.
        DrawHelper.setTextSizeAndStyle(hp, dpToPx(42), Paint.Align.CENTER, "serif", 2);
        hp.setAntiAlias(true);
        canvas.drawText(minuteText, centerX, centerY + dpToPx(45), hp);
    }

    
    /**
     * Frame loop: clears to black, skips layout-less frames, reads the time once so one frame
     * stays consistent, reloads preferences, draws the selected face, and requests the next frame.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawColor(0xFF000000);

        int width = getWidth();
        int height = getHeight();

        // Returns before scheduling another frame, so a view with zero width or height stops
        // redrawing until something else invalidates it.
        if (width <= 0 || height <= 0) return;
  
        long now = System.currentTimeMillis();

        // Preferences are reread every frame, so color or size changes saved elsewhere appear
        // within about 100 ms without calling setClockType.
        loadPreferences();
        
        try {
            // A Java string switch tests each case label by equality. The placement of default in
            // the middle does not matter: any value matching no case, including the
            // renderer-backed types below it, falls to drawDigitalTime only when it equals none of
            // the labels.
            switch (clockType) {
                case "big_clock":
                    drawClassicFace(canvas, width, height, now);
                    break;
                case "text_clock":
                    drawTextClock(canvas, width, height, now);
                    break;
                    
                // These labels name styles, not devices or brands; each maps to one local draw
                // method.
                case "iphone":
                    drawStickDial(canvas, width, height, now);
                    break;
                case "hyperos":
                    drawHyperDigital(canvas, width, height, now);
                    break;
                case "nike":
                    drawSecondDots(canvas, width, height, now);
                    break;
                case "nothing1":
                    drawDotRing(canvas, width, height, now);
                    break;
                case "right_anchor":
                    drawRightAnchor(canvas, width, height, now);
                    break;
                case "top_anchor":
                    drawTopAnchor(canvas, width, height, now);
                    break;
                case "left_anchor":
                    drawArcWithDate(canvas, width, height, now);
                    break;
                case "concentric_radar":
                    drawNumberRing(canvas, width, height, now);
                    break;
                    
                case "google_pixel":
                    drawRomanDial(canvas, width, height, now);
                    break;
                case "half_concentric":
                    drawChronoArcs(canvas, width, height, now);
                    break;
                    
                default:
                    drawDigitalTime(canvas, width, height, now);
                    break;

                // Types from here on use the renderers instance. Argument orders differ between
                // methods, and some take the width, height, color and size first with the canvas
                // last.
                case "minimalist_regulator":
                    renderers.drawMinimalistRegulator(canvas, width,height,now);
                    break;
                case "tangential_sweep":
                    renderers.drawTangentialSweep(width,height,clockColor,now,canvas);
                    break;
                case "hexagon_core":
                    renderers.drawHexagonCore(width,height,clockColor,now,canvas);
                    break;

                case "neomorphic_dial":
                    renderers.drawNeomorphicDial(canvas, width, height, now, clockColor, clockSize);
                    break;
                case "chrono_ring":
                    renderers.drawChronoRing(canvas, width, height, now, clockColor, clockSize);
                    break;
                case "bauhaus_tangent":
                    renderers.drawBauhausTangent(width,height,clockColor,now,canvas);
                    break;
                    
                case "horizon_gauge":
                    renderers.drawHorizonGauge(canvas, width, height, now, clockColor, clockSize);
                    break;
                case "solar_system":
                    drawSolarSystem(canvas, width, height, now);
                    break;
                case "dual_gyroscope":
                    renderers.drawDualGyroscope(canvas, width, height, now);
                    break;
                case "astrolabe_gear":
                    renderers.drawAstrolabeGear(width,height,clockColor,now,canvas);
                    break;

                case "monospace_ribbon":
                    renderers.drawMonospaceRibbon(canvas, width, height, now, clockColor, clockSize);
                    break;
                case "eclipse":
                    drawEclipse(canvas, width, height, now);
                    break;
                case "quantum_orbit":
                    renderers.drawQuantumOrbit(canvas, width, height, now);
                    break;
                case "tourbillon_cage":
                    renderers.drawTourbillonCage(canvas, width, height, now, clockColor, clockSize);
                    break;
                case "eclipse_halo":
                    renderers.drawEclipseHalo(width,height,clockColor,now,canvas);
                    break;
                case "monolithic_shadow":
                    renderers.drawMonolithicShadow(canvas,width,height,now);
                    break;
                case "fibonacci_spiral":
                    renderers.drawFibonacciSpiral(width,height,clockColor,now,canvas);
                    break;
                case "calendar_ring":
                    renderers.drawCalendarRing(canvas,width,height,now);
                    break;
                case "meridian_arc":
                    // This call passes the height but not the width.
                    renderers.drawMeridianArc(height,clockColor,clockSize,now,canvas);
                    break;
                case "split_flit_matrix":
                    renderers.drawSplitFlitMatrix(canvas, width, height, now, clockColor, clockSize);
                    break;

                case "blueprint_chrono":
                    renderers.drawBlueprintChrono(canvas, width, height, now, clockColor, clockSize);
                    break;
                // The remaining types go to altRenderers, which was created with the no-argument
                // constructor and given the context afterward.
                case "retro_arcade":
                    altRenderers.drawRetroArcade(canvas, width, height, now, clockColor, clockSize);
                    break;
                case "Analog clock with colors":
                    altRenderers.drawColoredAnalogClock(canvas, width, height, now, clockColor, clockSize);
                    break;
                case "Analog clock":
                    altRenderers.drawAnalogClock(canvas, width, height, now, clockColor, clockSize);
                    break;
                case "lava_lamp":
                    altRenderers.drawLavaLamp(canvas, width, height, now, clockColor, clockSize);
                    break;
                case "Quantum Particles":
                    altRenderers.drawQuantumParticles(canvas, width, height, now, clockColor, clockSize);
                    break;
                case "quantum_orb":
                    altRenderers.drawQuantumOrb(canvas, width, height, now, clockColor, clockSize);
                    break;
                case "cosmic_dust":
                    altRenderers.drawCosmicDust(canvas, width, height, now, clockColor, clockSize);
                    break;
                case "neon_matrix":
                    altRenderers.drawNeonMatrix(canvas, width, height, now, clockColor, clockSize);
                    break;
                case "time_vortex":
                    altRenderers.drawTimeVortex(canvas, width, height, now, clockColor, clockSize);
                    break;
                case "hologram_3d":
                    altRenderers.drawHologram3d(canvas, width, height, now, clockColor, clockSize);
                    break;
                case "cyber_pulse":
                    altRenderers.drawCyberPulse(canvas, width, height, now);
                    break;
                    

            }
        } catch (Exception e) {
            // Any exception from a face, including a null clockType in the switch, is logged and
            // replaced with a centered "Preview Error" label. The frame loop below still continues
            // as long as clockType is non-null.
            e.printStackTrace();
            Paint pe = new Paint();
            pe.setColor(Color.WHITE);
            // 24 here is raw pixels, not dp, so the error label's size varies with screen density.
            pe.setTextSize(24);
            pe.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("Preview Error", width/2f, height/2f, pe);
        }
        

        if (clockType != null) {
            // Schedules another onDraw about 100 ms later. Each frame posts the next one, so the
            // loop continues until clockType is null or a zero-size frame returns early.
            postInvalidateDelayed(100); // 10 FPS
        }
    }

    /**
     * Face built on a right-facing half circle at 30% of the width. It shows minute labels spread
     * over 180°, a seconds pointer with a round tip, a pill with hour:minute, the long date at the
     * bottom, and thirteen ticks along the arc.
     */
    public final void drawTopAnchor(Canvas canvas, int width, int height, long now) {
        Calendar calendar = DrawHelper.fillAndGetCalendar(canvas, Color.BLACK, now);
        int hour = calendar.get(Calendar.HOUR_OF_DAY) % 12;
        if (hour == 0) hour = 12;
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        
        float centerX = width * 0.3f;
        float centerY = height / 2f;
        float secondsShift = Math.min(width, height) * 0.45f;
        float top = centerY - secondsShift;
        float bottom = centerY + secondsShift;

        Paint arcPaint = new Paint();
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(dpToPx(8));
        arcPaint.setColor(Color.WHITE);
        arcPaint.setAntiAlias(true);
        canvas.drawArc(
            new RectF(centerX - secondsShift, top, centerX + secondsShift, bottom),
            -90, 180, false, arcPaint
        );

        Paint secondsPaint = new Paint();
        DrawHelper.applyTypefaceAntiAlias(secondsPaint, Paint.Align.CENTER, "monospace", 1, true);
        // Minute labels are spread over the half circle, 3 degrees per minute
        for(int i = 0; i <= 55; i += 5) {
            // 3° per minute maps 0..55 onto 0..165° of the half circle. Label "30" sits at the
            // rightmost point and "55" sits near the bottom.
            double angle = Math.toRadians(i * 3 - 90);
            float x = DrawHelper.polarOffset(secondsShift, dpToPx(35), (float) Math.cos(angle), centerX);
            float y = DrawHelper.polarOffset(secondsShift, dpToPx(35), (float) Math.sin(angle), centerY);
            
            // The second condition rounds the minute down to its five-minute step, for example 37
            // to 35. The first condition only adds cases already covered, since it matches just
            // when the minute is itself a multiple of five.
            if (i == minute || i == minute - minute % 5) {
                secondsPaint.setColor(0xFFFFAA33);
                secondsPaint.setTextSize(dpToPx(32));
                secondsPaint.setShadowLayer(dpToPx(5), 0, 0, 0xFFFFAA33);
            } else {
                secondsPaint.setColor(0x88FFFFFF);
                secondsPaint.setTextSize(dpToPx(24));
                secondsPaint.clearShadowLayer();
            }
            canvas.drawText(String.format("%02d", i), x, y + dpToPx(10), secondsPaint);
        }

        // Seconds also use 3° each, so the pointer travels from the top at 0 s to 177° at 59 s,
        // ending 20 dp outside the arc.
        float secondAngle = (float)Math.toRadians(second * 3 - 90);
        float secondX = centerX + (secondsShift + dpToPx(20)) * (float) Math.cos(secondAngle);
        float secondY = centerY + (secondsShift + dpToPx(20)) * (float) Math.sin(secondAngle);
        
        Paint secondPointer = DrawHelper.newPaint(0xFFFFAA33);
        secondPointer.setStrokeWidth(dpToPx(5));
        secondPointer.setStrokeCap(Paint.Cap.ROUND);
        secondPointer.setAntiAlias(true);
        canvas.drawLine(centerX, centerY, secondX, secondY, secondPointer);
        // The 12 dp tip circle uses the pointer paint, and the returned paint becomes the dark
        // translucent pill fill.
        Paint mlc = DrawHelper.drawCircleThenNewPaint(canvas, secondX, secondY, dpToPx(12), secondPointer);
        mlc.setStyle(Paint.Style.FILL);
        mlc.setColor(0x33000000);
        mlc.setAntiAlias(true);

        float pillWidth = dpToPx(220);
        float pillHeight = dpToPx(90);
        float left = centerX - pillWidth / 2f;
        float right = left + pillWidth;
        float pillTop = centerY - pillHeight / 2f;
        float pillBottom = pillTop + pillHeight;
        
        // Corner radius is half the 90 dp pill height, so the ends are fully round.
        canvas.drawRoundRect(left, pillTop, right, pillBottom, dpToPx(45), dpToPx(45), mlc);

        Paint borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.FILL);
        LinearGradient gradient = new LinearGradient(
            left, pillTop, right, pillBottom,
            new int[]{0x22FFFFFF, 0x00FFFFFF, 0x22FFFFFF},
            null, Shader.TileMode.CLAMP);
        borderPaint.setShader(gradient);
        canvas.drawRoundRect(left, pillTop, right, pillBottom, dpToPx(45), dpToPx(45), borderPaint);

        Paint hourPaint = DrawHelper.newPaint(Color.WHITE);
        hourPaint.setTextSize(dpToPx(64));
        DrawHelper.applyTypefaceAntiAlias(hourPaint, Paint.Align.CENTER, "sans-serif-light", 0, true);
        Paint numPoint = DrawHelper.drawTextThenNewPaint(canvas,String.format("%02d", hour),centerX - dpToPx(45),centerY + dpToPx(18),hourPaint);
        numPoint.setColor(Color.WHITE);
        numPoint.setTextSize(dpToPx(52));
        numPoint.setTextAlign(Paint.Align.CENTER);
        numPoint.setAntiAlias(true);
        numPoint = DrawHelper.drawTextThenNewPaint(canvas,":",centerX,centerY + dpToPx(15),numPoint);
        numPoint.setColor(0xFFFFAA33);
        DrawHelper.setTextSizeAndStyle(numPoint, dpToPx(64), Paint.Align.CENTER, "sans-serif-light", 0);
        numPoint.setAntiAlias(true);
        canvas.drawText(String.format("%02d", minute), centerX + dpToPx(45), centerY + dpToPx(18), numPoint);

        String date = new SimpleDateFormat("EEEE, MMMM dd", Locale.US).format(calendar.getTime()).toUpperCase();
        Paint datePaint = DrawHelper.newPaint(0xAAFFFFFF);
        DrawHelper.setTextSizeAndStyle(datePaint, dpToPx(22), Paint.Align.CENTER, "sans-serif-light", 0);
        datePaint.setAntiAlias(true);

        // The date is drawn with datePaint, and the returned paint is used for the arc ticks that
        // follow.
        Paint paint = DrawHelper.drawTextThenNewPaint(canvas,date,centerX,height - dpToPx(55),datePaint);
        paint.setColor(0x66FFFFFF);
        paint.setStrokeWidth(dpToPx(3));
        paint.setAntiAlias(true);
        // Thirteen ticks at 15° from the top (i = 0) to the bottom (i = 12), each starting on the
        // arc at secondsShift and ending at the polarOffset position with 18 dp.
        for(int i = 0; i <= 12; i++) {
            double angle = Math.toRadians(i * 15 - 90);
            float x1 = centerX + secondsShift * (float) Math.cos(angle);
            float y1 = centerY + secondsShift * (float) Math.sin(angle);
            float x2 = DrawHelper.polarOffset(secondsShift,dpToPx(18), (float) Math.cos(angle), centerX);
            float y2 = DrawHelper.polarOffset(secondsShift,dpToPx(18), (float) Math.sin(angle), centerY);
            canvas.drawLine(x1, y1, x2, y2, paint);
        }
    }


    /**
     * Reads the color and size stored under keys built from the current clock type, such as
     * "eclipse_color" and "eclipse_size", in the private "ClockCustomization" file. Missing keys
     * give white and 48.
     */
    public final void loadPreferences() {
        try {
            SharedPreferences prefs = getContext().getSharedPreferences("ClockCustomization", android.content.Context.MODE_PRIVATE);
            clockColor = prefs.getInt(clockType + "_color", Color.WHITE);
            clockSize = prefs.getInt(clockType + "_size", 48);
            // Out-of-range sizes fall back to the default
            if (clockSize < 20 || clockSize > 120) clockSize = 48;
        } catch (Exception e) {
            // On any failure, for example no usable context or a stored value of another type,
            // both values are reset to their defaults.
            clockColor = Color.WHITE;
            clockSize = 48;
        }
    }


    /**
     * Switches the face, loads that type's stored color and size right away, and requests a
     * redraw. The frame loop in onDraw then keeps refreshing it.
     */
    public void setClockType(String clockType) {
        this.clockType = clockType;
        loadPreferences(); // Загружаем настройки при смене типа
        invalidate();
    }


    /**
     * Creates both renderer sets once per view. renderers gets the context through its
     * constructor, while altRenderers gets the context by direct field assignment after
     * construction.
     */
    public ClockView(android.content.Context context) {
        super(context);
        renderers = new ClockRenderers(context, 5);
        altRenderers = new ClockRenderers();
        altRenderers.context = context;
    }


    /**
     * Only forwards to View; no geometry is cached, since every draw method recomputes its layout
     * from getWidth and getHeight on each frame.
     */
    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
     
    }
}
