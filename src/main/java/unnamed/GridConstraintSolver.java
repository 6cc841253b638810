/*
 * Builds layout constraints for a group of helper widgets in one of three modes chosen by
 * layoutMode. Modes 0 and 1 pass the work to the WidgetLine objects in helperList. Mode 2 chains
 * column head widgets from left to right and row head widgets from top to bottom, then ties every
 * grid cell to its column and row heads. computeWidth and computeHeight work out a child's size
 * under match-constraint rules and call measureChild, which fills the shared measurer request,
 * passes it to the parent container's measurer and copies the result back onto the widget.
 */
package unnamed;

import java.util.ArrayList;

public final class GridConstraintSolver extends WidgetGroupHelper {
    public int wrapMode;
    /**
     * Grid shape: index 0 holds the column count and index 1 the row count. Mode 2 adds nothing
     * while this is null.
     */
    public int gridSizes[];
    /**
     * A value of 1 fills cells column by column; any other value fills them row by row.
     */
    public int fillOrder;
    /**
     * Selects the constraint strategy in applyConstraints; values outside 0 to 2 add no
     * constraints of their own.
     */
    public int layoutMode;
    public float verticalBias;
    public int verticalGap;
    public int horizontalGap;
    public int topAlignOffset;
    public int bottomAlignOffset;
    public int leftAlignOffset;
    public int rightAlignOffset;
    /**
     * WidgetLine objects used by modes 0 and 1.
     */
    public ArrayList helperList;
    /**
     * Head widget of each row, indexed by row; the other cells in that row copy its top and bottom
     * anchors.
     */
    public LayoutWidget rowWidgets[];
    /**
     * Head widget of each column, indexed by column; the other cells in that column copy its left
     * and right anchors.
     */
    public LayoutWidget columnWidgets[];
    /**
     * Grid cells in fill order; only the first widgetCount of them are reset before mode 2 links
     * them.
     */
    public LayoutWidget allWidgets[];
    public int widgetCount;
    public boolean needsLayout;
    public int maxRows;
    public int maxColumns;
    /**
     * Reusable request that measureChild overwrites on every call; it must already be set before
     * measureChild runs.
     */
    public MeasureRequest measurer;
    /**
     * The parent container's measurer, fetched lazily and kept by measureChild.
     */
    public ChildMeasurer measureResult;
    public int childCount;
    public int alignMode;
    public int startOffset;
    public float horizontalBias;
    public float weightSum;
    public float horizontalWeight;
    public float verticalWeight;
    public float lastBias;
    public int padding;
    public int leftMargin;
    public int topMargin;
    public int rightMargin;
    public int bottomMargin;
    public int paddingLeft;
    public int paddingTop;

    @Override
    public final void applyConstraints(SolverSystem layoutPass) {
        // rtl is the parent's right-to-left setting. It stays false when there is no parent.
        boolean rtl = false;
        // Base constraints are applied before this helper adds its own.
        super.applyConstraints(layoutPass);
        LayoutWidget parent = parentWidget;
        if (parent != null) {
            rtl = ((WidgetContainer) (parent)).rtl;
        }
        switch (layoutMode) {
        default:
            break;

        case 0:
            // Only the first line gets constraints, as index 0 and flagged as the last one; any
            // further lines are ignored in this mode.
            if (helperList.size() > 0) {
                ((WidgetLine) (helperList.get(0))).createConstraints(0, rtl, true);
            }
            break;

        case 1:
            int size = helperList.size();
            for (int index = 0; index < size; index++) {
                WidgetLine helper = (WidgetLine) helperList.get(index);
                // Every line gets its own index, and the last flag is true only for the final one.
                helper.createConstraints(index, rtl, index == size - 1);
            }

            break;

        case 2:
            if (gridSizes == null || columnWidgets == null || rowWidgets == null) {
                break;
            }
            for (int k = 0; k < widgetCount; k++) {
                allWidgets[k].resetAnchors();
            }

            int columns = gridSizes[0];
            int rows = gridSizes[1];
            LayoutWidget previous = null;
            for (int column = 0; column < columns; column++) {
                // In right-to-left layouts the heads are walked from the highest index down. With
                // 3 columns the loop visits indexes 2, 1, 0, so index 2 is pinned to the left
                // edge.
                int index = rtl ? columns - column - 1 : column;
                LayoutWidget widget = columnWidgets[index];
                if (widget == null) {
                    continue;
                }
                WidgetAnchor leftAnchor = widget.left;
                // Heads with visibility 8 are skipped and never become previous, so the chain
                // links straight across them.
                if (widget.visibility == 8) {
                    continue;
                }
                if (previous == null) {
                    // The first shown column is pinned to this helper's left edge. It carries the
                    // chain style, taken from leftMargin, and the horizontal bias.
                    widget.connect(leftAnchor, left, leftAlignOffset);
                    widget.chainHorizontalStyle = leftMargin;
                    widget.chainHorizontalBias = horizontalBias;
                }
                // The test uses the loop counter, so only the head visited last is pinned to the
                // right edge. If that head is null or has visibility 8, nothing is pinned there.
                if (column == columns - 1) {
                    widget.connect(widget.right, right, rightAlignOffset);
                }
                if (previous != null) {
                    // Neighbours are linked both ways, this left to previous right with the gap
                    // and previous right back to this left with no margin, which forms the chain.
                    widget.connect(leftAnchor, previous.right, horizontalGap);
                    previous.connect(previous.right, leftAnchor, 0);
                }
                previous = widget;
            }

            // The rows chain on their own, so previous starts again from none.
            previous = null;
            for (int row = 0; row < rows; row++) {
                LayoutWidget rowWidget = rowWidgets[row];
                if (rowWidget == null) {
                    continue;
                }
                WidgetAnchor topAnchor = rowWidget.top;
                if (rowWidget.visibility == 8) {
                    continue;
                }
                if (previous == null) {
                    rowWidget.connect(topAnchor, top, topAlignOffset);
                    rowWidget.chainVerticalStyle = topMargin;
                    rowWidget.chainVerticalBias = verticalBias;
                }
                // Only the head of the final row is tied to the bottom edge, and only when that
                // head is present and not at visibility 8.
                if (row == rows - 1) {
                    rowWidget.connect(rowWidget.bottom, bottom, bottomAlignOffset);
                }
                if (previous != null) {
                    rowWidget.connect(topAnchor, previous.bottom, verticalGap);
                    previous.connect(previous.bottom, topAnchor, 0);
                }
                previous = rowWidget;
            }

            // Align every cell with the head widgets of its column and row
            for (int column = 0; column < columns; column++) {
                for (int row = 0; row < rows; row++) {
                    // Row-major index by default; fillOrder 1 switches to column-major. With 3
                    // columns and 2 rows, column 1 of row 0 is cell 1 in row-major order but cell
                    // 2 in column-major order.
                    int index = row * columns + column;
                    if (fillOrder == 1) {
                        index = column * rows + row;
                    }
                    // A grid with more slots than cells leaves the extra slots out.
                    if (index >= allWidgets.length) {
                        continue;
                    }
                    LayoutWidget cell = allWidgets[index];
                    if (cell == null || cell.visibility == 8) {
                        continue;
                    }
                    LayoutWidget columnHead = columnWidgets[column];
                    LayoutWidget rowHead = rowWidgets[row];
                    // A head is not tied to itself. Other cells copy left and right from the
                    // column head and top and bottom from the row head, all with no margin.
                    if (cell != columnHead) {
                        cell.connect(cell.left, columnHead.left, 0);
                        cell.connect(cell.right, columnHead.right, 0);
                    }
                    if (cell != rowHead) {
                        cell.connect(cell.top, rowHead.top, 0);
                        cell.connect(cell.bottom, rowHead.bottom, 0);
                    }
                }

            }

            break;
        }
        needsLayout = false;

    }

    @Override
    public final void applyChildren() {
        for (int i = 0; i < helperWidgetCount; i++) {
            LayoutWidget widget = helperWidgets[i];
        }

    }

    /**
     * Returns the height to use for a child, given the space available on that axis.
     * heightMatchMode is read only when the vertical behavior is 3: mode 0 gives 0, mode 1 keeps
     * the current height, mode 2 takes heightPercent of availableSize truncated, and mode 3 takes
     * width times dimensionRatio rounded half up. A null widget gives 0, and any other mode keeps
     * the current height. Example: heightPercent 0.5 with 301 available gives 150; width 99 with
     * ratio 0.5 gives 49.5 plus 0.5, so 50.
     */
    public final int computeHeight(LayoutWidget widget, int availableSize) {
        if (widget == null) {
            return 0;
        }
        if (widget.dimensionBehaviors[1] != 3) {
            return widget.getHeight();
        }
        switch (widget.heightMatchMode) {
        default:
            break;

        case 0:
            return 0;

        case 2:
            int size = (int) (widget.heightPercent * (float) availableSize);
            if (size != widget.getHeight()) {
                // Re-measures with the new height and vertical behavior 1, keeping the current
                // width and horizontal behavior, so the widget is resized through the parent's
                // measurer.
                measureChild(widget.dimensionBehaviors[0], widget.getWidth(), 1, size, widget);
            }
            return size;

        case 1:
            return widget.getHeight();

        case 3:
            return (int) ((float) widget.getWidth() * widget.dimensionRatio + 0.5F);
        }
        return widget.getHeight();
    }

    /**
     * Mirror of computeHeight for the horizontal axis, using widthMatchMode, widthPercent, and
     * height times dimensionRatio. Example: widthPercent 0.25 with 200 available gives 50.
     */
    public final int computeWidth(LayoutWidget widget, int availableSize) {
        if (widget == null) {
            return 0;
        }
        if (widget.dimensionBehaviors[0] != 3) {
            return widget.getWidth();
        }
        switch (widget.widthMatchMode) {
        default:
            break;

        case 0:
            return 0;

        case 2:
            int size = (int) (widget.widthPercent * (float) availableSize);
            if (size != widget.getWidth()) {
                measureChild(1, size, widget.dimensionBehaviors[1], widget.getHeight(), widget);
            }
            return size;

        case 1:
            return widget.getWidth();

        case 3:
            return (int) ((float) widget.getHeight() * widget.dimensionRatio + 0.5F);
        }
        return widget.getWidth();
    }

    /**
     * Measures one widget through the parent container's measurer. The shared measurer request is
     * overwritten on each call, so its results must be read before the next call.
     */
    public final void measureChild(int horizontalBehavior, int horizontalDimension, int verticalBehavior,
            int verticalDimension, LayoutWidget widget) {
        // Fetches the parent's measurer on the first call and keeps it, so later calls skip this
        // loop.
        while (measureResult == null && parentWidget != null) {
            measureResult = ((WidgetContainer) (parentWidget)).measurer;
        }
        MeasureRequest measure = measurer;
        measure.horizontalBehavior = horizontalBehavior;
        measure.verticalBehavior = verticalBehavior;
        measure.horizontalDimension = horizontalDimension;
        measure.verticalDimension = verticalDimension;
        measureResult.measure(widget, measure);
        widget.setWidth(measure.measuredWidth);
        widget.setHeight(measure.measuredHeight);
        widget.hasBaseline = measure.measuredHasBaseline;
        // The measured baseline distance is stored, and the flag ends up true only when that
        // distance is above 0.
        widget.hasBaseline = (widget.baselineDistance = measure.measuredBaseline) > 0;
    }
}
