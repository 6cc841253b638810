package unnamed;

/**
 * A widget of a layout pass: four anchors, a size, chain settings and how each dimension is
 * measured (behavior 3 is match-constraint).
 */
public class LayoutWidget {
    public final WidgetAnchor left = new WidgetAnchor(this);
    public final WidgetAnchor top = new WidgetAnchor(this);
    public final WidgetAnchor right = new WidgetAnchor(this);
    public final WidgetAnchor bottom = new WidgetAnchor(this);
    public int visibility;
    public int width;
    public int height;
    public int chainHorizontalStyle;
    public float chainHorizontalBias = 0.5f;
    public int chainVerticalStyle;
    public float chainVerticalBias = 0.5f;
    public final int[] dimensionBehaviors = new int[2];
    public int widthMatchMode;
    public int heightMatchMode;
    public float widthPercent = 1.0f;
    public float heightPercent = 1.0f;
    public float dimensionRatio;
    public boolean hasBaseline;
    public int baselineDistance;

    public int getWidth() {
        return visibility == 8 ? 0 : width;
    }

    public int getHeight() {
        return visibility == 8 ? 0 : height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /** Connects one of this widget's anchors to a target anchor with a margin. */
    public void connect(WidgetAnchor anchor, WidgetAnchor target, int margin) {
        anchor.connect(target, margin);
    }

    public void resetAnchors() {
        left.reset();
        top.reset();
        right.reset();
        bottom.reset();
    }

    /** A plain widget adds nothing beyond its anchors. */
    public void applyConstraints(SolverSystem system) {
    }
}
