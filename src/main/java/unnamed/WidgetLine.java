package unnamed;

import android.view.View;

import java.util.ArrayList;

/** One line of widgets laid out by a GridConstraintSolver. */
public final class WidgetLine {
    public final GridConstraintSolver owner;
    public final ArrayList widgets = new ArrayList();

    public WidgetLine(GridConstraintSolver owner) {
        this.owner = owner;
    }

    /**
     * Chains the visible widgets of this line between the owner's left and right edges (reversed
     * for right-to-left). The first line is pinned to the owner's top, the last one to its bottom.
     */
    public void createConstraints(int index, boolean rtl, boolean last) {
        LayoutWidget previous = null;
        int count = widgets.size();
        for (int i = 0; i < count; i++) {
            LayoutWidget widget = (LayoutWidget) widgets.get(rtl ? count - 1 - i : i);
            if (widget.visibility == View.GONE) {
                continue;
            }
            if (previous == null) {
                widget.connect(widget.left, owner.left, owner.leftAlignOffset);
            } else {
                widget.connect(widget.left, previous.right, owner.horizontalGap);
                previous.connect(previous.right, widget.left, 0);
            }
            if (index == 0) {
                widget.connect(widget.top, owner.top, owner.topAlignOffset);
            }
            if (last) {
                widget.connect(widget.bottom, owner.bottom, owner.bottomAlignOffset);
            }
            previous = widget;
        }
        if (previous != null) {
            previous.connect(previous.right, owner.right, owner.rightAlignOffset);
        }
    }
}
