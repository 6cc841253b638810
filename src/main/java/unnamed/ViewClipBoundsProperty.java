/*
 * Exposes a view's clip bounds as an animatable Property. get and set go through ViewCompat's clip
 * bounds calls, so an animator can change a view's Rect clip; setting null removes the clip.
 */
package unnamed;

import android.graphics.Rect;
import android.util.Property;
import android.view.View;
import androidx.core.view.ViewCompat;

public final class ViewClipBoundsProperty extends Property {

    public ViewClipBoundsProperty(Class type, String name) {
        super(type, name);
    }

    @Override // android.util.Property
    public final Object get(Object object) {
        View view = (View) object;
        return ViewCompat.getClipBounds(view);
    }

    @Override // android.util.Property
    public final void set(Object object, Object value) {
        Rect rect = (Rect) value;
        View view = (View) object;
        ViewCompat.setClipBounds(view, rect);
    }
}
