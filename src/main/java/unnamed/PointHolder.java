package unnamed;

import android.view.View;

/** The pending bounds of a view, set corner by corner; PointFProperty applies them. */
public class PointHolder {
    public View view;
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int topLeftCalls;
    public int bottomRightCalls;
}
