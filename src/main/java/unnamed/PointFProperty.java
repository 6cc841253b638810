package unnamed;

import android.graphics.PointF;
import android.util.Property;

// Sets the bottom-right corner of a PointHolder; the bounds are applied once
// the call counts of both corners match.
public final class PointFProperty extends Property {
    public PointFProperty(Class type, String name) {
        super(type, name);
    }

    @Override
    public Object get(Object obj) {
        return null;
    }

    @Override
    public void set(Object target, Object value) {
        var holder = (PointHolder) target;
        PointF p = (PointF) value;
        // Math.round rounds halves up: 2.5 gives 3 and -2.5 gives -2.
        int x = Math.round(p.x);
        holder.right = x;
        int y = Math.round(p.y);
        holder.bottom = y;
        // Applying the bounds only when both counts match avoids a layout that mixes a new corner
        // with a stale one. Both counts reset to 0 afterwards.
        int count = ++holder.bottomRightCalls;
        if (holder.topLeftCalls == count) {
            Layouts.setLeftTopRightBottom(holder.view, holder.left, holder.top, x, y);
            holder.topLeftCalls = 0;
            holder.bottomRightCalls = 0;
        }
    }
}
