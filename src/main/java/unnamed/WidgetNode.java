package unnamed;

/** A node of a layout widget tree. */
public class WidgetNode {
}
