package unnamed;

/** A widget that lays out a group of other widgets inside its parent. */
public abstract class WidgetGroupHelper extends LayoutWidget {
    public LayoutWidget parentWidget;
    public LayoutWidget[] helperWidgets = new LayoutWidget[4];
    public int helperWidgetCount;

    public abstract void applyChildren();
}
