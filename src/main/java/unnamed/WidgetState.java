/*
 * Plain mutable record of layout bookkeeping for one WidgetNode, with no behaviour of its own;
 * callers fill in its indices, range, cached size and flags.
 */
package unnamed;

import java.util.ArrayList;

public final class WidgetState
{
    public int[] indices;
    public int count;
    public int flags;

    public WidgetNode widget;
    public final ArrayList children;
    public boolean resolved;
    public int start;
    public int end;
    public int cachedHeight;
    public int cachedWidth;
    public int offset;

    /**
     * indices stays null until assigned, and the final children list is created once here and
     * never replaced.
     */
    public WidgetState() {
        this.indices = null;
        this.count = 0;
        this.flags = 0;
        this.children = new ArrayList();
    }
}
