/*
 * A ConstraintLayout helper that can copy its own visibility and elevation onto the views it
 * references. init reads two XML attributes that switch these on, and onAttachedToWindow then
 * applies them to each referenced view found in the parent. Subclasses supply measurement of a
 * LayoutWidget through onMeasure. Later changes to this helper's elevation or visibility are
 * followed by a refresh.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class VirtualLayout extends ReferenceHelper
{
    public boolean applyVisibility;
    public boolean applyElevation;

    public VirtualLayout(final Context context, final AttributeSet set) {
        super(context, set);
    }

    public abstract void onMeasure(final LayoutWidget widget, final int widthSpec, final int heightSpec);

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.applyVisibility || this.applyElevation) {
            final ViewParent parent = this.getParent();
            // Referenced ids are resolved only through a ConstraintLayout parent; under any other
            // parent nothing is applied.
            if (parent != null && parent instanceof ConstraintLayout) {
                final ConstraintLayout constraintLayout = (ConstraintLayout)parent;
                final int visibility = this.getVisibility();
                final float elevation = this.getElevation();
                for (int i = 0; i < super.count; ++i) {
                    final View view = constraintLayout.getViewById(super.ids[i]);
                    // Ids with no matching view in the parent are skipped.
                    if (view != null) {
                        if (this.applyVisibility) {
                            view.setVisibility(visibility);
                        }
                        if (this.applyElevation && elevation > 0.0f) {
                            // The elevation is added on top of the view's existing translationZ,
                            // so a view at 2 with helper elevation 4 ends at 6. A zero or negative
                            // elevation adds nothing.
                            view.setTranslationZ(view.getTranslationZ() + elevation);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void init(final AttributeSet set) {
        super.init(set);
        if (set != null) {
            final TypedArray obtainStyledAttributes = this.getContext().obtainStyledAttributes(set, StyleableArrays.helperAttrs);
            // Only attributes actually present in the set are visited. Indices 6 and 13 of
            // helperAttrs switch the two flags, and any other index is skipped.
            for (int indexCount = obtainStyledAttributes.getIndexCount(), i = 0; i < indexCount; ++i) {
                final int index = obtainStyledAttributes.getIndex(i);
                if (index == 6) {
                    this.applyVisibility = true;
                }
                else {
                    if (index != 13) {
                        continue;
                    }
                    this.applyElevation = true;
                }
            }
        }
    }

    @Override
    public void setElevation(final float elevation) {
        super.setElevation(elevation);
        this.refresh();
    }

    @Override
    public void setVisibility(final int visibility) {
        super.setVisibility(visibility);
        this.refresh();
    }
}
