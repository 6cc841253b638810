package unnamed;

/** One edge of a LayoutWidget, optionally connected to another anchor with a margin. */
public final class WidgetAnchor {
    public final LayoutWidget owner;
    public WidgetAnchor target;
    public int margin;

    public WidgetAnchor(LayoutWidget owner) {
        this.owner = owner;
    }

    public void connect(WidgetAnchor target, int margin) {
        this.target = target;
        this.margin = margin;
    }

    public void reset() {
        this.target = null;
        this.margin = 0;
    }
}
