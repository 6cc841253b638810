package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.Calendar;

/** Small paint and canvas steps shared by the clock faces. */
public final class DrawHelper {
    private DrawHelper() {
    }

    public static Paint newPaint(int color) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        return p;
    }

    /** Fills the canvas with the background colour and returns the calendar set to now. */
    public static Calendar fillAndGetCalendar(Canvas c, int background, long now) {
        c.drawColor(background);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(now);
        return cal;
    }

    /** The coordinate at radius minus inset along the given cosine or sine from the centre. */
    public static float polarOffset(float radius, int inset, float direction, float center) {
        return (radius - inset) * direction + center;
    }

    public static Paint drawCircleThenNewPaint(Canvas c, float cx, float cy, float r, Paint paint) {
        c.drawCircle(cx, cy, r, paint);
        return new Paint();
    }

    public static Paint drawTextThenNewPaint(Canvas c, String text, float x, float y, Paint paint) {
        c.drawText(text, x, y, paint);
        return new Paint();
    }

    public static void setAlignAndTypeface(Paint p, Paint.Align align, String family, int style) {
        p.setTextAlign(align);
        p.setTypeface(Typeface.create(family, style));
    }

    public static void applyTypefaceAntiAlias(Paint p, Paint.Align align, String family, int style, boolean antiAlias) {
        setAlignAndTypeface(p, align, family, style);
        p.setAntiAlias(antiAlias);
    }

    public static void setTextSizeAndStyle(Paint p, int size, Paint.Align align, String family, int style) {
        p.setTextSize(size);
        setAlignAndTypeface(p, align, family, style);
    }

    public static void setStroke(Paint p, int width, int color, boolean antiAlias) {
        p.setStrokeWidth(width);
        p.setColor(color);
        p.setAntiAlias(antiAlias);
    }

}
