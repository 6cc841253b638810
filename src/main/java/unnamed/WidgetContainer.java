package unnamed;

/** The widget holding all others: its layout direction and the measurer of its children. */
public class WidgetContainer extends LayoutWidget {
    public boolean rtl;
    public ChildMeasurer measurer;
}
