package unnamed;

import android.animation.ValueAnimator;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.View;

/**
 * Slides the gradient across the bar: the colors span twice the bar's width and the animated fraction
 * moves them by up to one width. Ping-pong goes there and back within one loop; one-way only there.
 */
public final class GradientUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final View view;
    public final boolean pingPong;
    public final int[] colors;
    public final float[] positions;
    public final Paint paint;

    public GradientUpdateListener(View view, boolean pingPong, int[] colors, float[] positions, Paint paint) {
        this.view = view;
        this.pingPong = pingPong;
        this.colors = colors;
        this.positions = positions;
        this.paint = paint;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = (float) animation.getAnimatedValue();
        float offset = pingPong ? (fraction < 0.5f ? fraction * 2f : (1f - fraction) * 2f) : fraction;
        int width = Math.max(view.getWidth(), 1);
        float start = -offset * width;
        paint.setShader(new LinearGradient(start, 0f, start + 2f * width, 0f, colors, positions, Shader.TileMode.CLAMP));
        ShapeDrawable drawable = new ShapeDrawable(new RectShape());
        drawable.getPaint().set(paint);
        view.setBackground(drawable);
    }
}
