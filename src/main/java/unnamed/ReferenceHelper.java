/*
 * Reads a comma-separated list of id names from its layout attributes at construction and resolves
 * them into a growable int array of view ids. refresh later looks up each id in the parent
 * ConstraintLayout, copies this view's visibility onto it and adds this view's elevation to its
 * translationZ. Outside a ConstraintLayout, refresh does nothing.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.constraintlayout.widget.ConstraintLayout;

import pelbedex.gnanesh.auraofgnanesh.R;

/**
 * A view of a ConstraintLayout that refers to other views of it by id, read from
 * app:constraint_referenced_ids (a comma-separated list of id names).
 */
public abstract class ReferenceHelper extends View {
    /**
     * Starts with room for 32 ids; only the first count slots hold real ids.
     */
    public int[] ids = new int[32];
    public int count;

    public ReferenceHelper(Context context, AttributeSet set) {
        super(context, set);
        init(set);
    }

    public void init(AttributeSet set) {
        if (set == null) {
            return;
        }
        TypedArray array = getContext().obtainStyledAttributes(set, R.styleable.ConstraintLayout_Layout);
        String references = array.getString(R.styleable.ConstraintLayout_Layout_constraint_referenced_ids);
        // Recycled right after the read, since only the string is kept.
        array.recycle();
        if (references == null) {
            return;
        }
        for (String name : references.split(",")) {
            int id = getResources().getIdentifier(name.trim(), "id", getContext().getPackageName());
            // Names with no matching id resource resolve to 0 and are skipped.
            if (id == 0) {
                continue;
            }
            // A full array doubles, so the 33rd id grows it from 32 slots to 64.
            if (count == ids.length) {
                int[] grown = new int[ids.length * 2];
                System.arraycopy(ids, 0, grown, 0, count);
                ids = grown;
            }
            ids[count++] = id;
        }
    }

    /** Gives the referenced views this helper's visibility and adds its elevation to theirs. */
    public void refresh() {
        ViewParent parent = getParent();
        if (!(parent instanceof ConstraintLayout)) {
            return;
        }
        int visibility = getVisibility();
        float elevation = getElevation();
        for (int i = 0; i < count; i++) {
            View view = ((ConstraintLayout) parent).getViewById(ids[i]);
            if (view != null) {
                view.setVisibility(visibility);
                if (elevation > 0.0f) {
                    // Adds to the view's current translationZ rather than setting it, so repeated
                    // refresh calls accumulate.
                    view.setTranslationZ(view.getTranslationZ() + elevation);
                }
            }
        }
    }
}
