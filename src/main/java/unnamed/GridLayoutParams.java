/*
 * Layout params that add a row index and a column index. Only the width-and-height constructor
 * sets them, to row -1 and column 0; the other constructors leave both at 0.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class GridLayoutParams extends ItemLayoutParams {
    public int rowIndex;
    public int columnIndex;

    public GridLayoutParams(int width, int height) {
        super(width, height);
        rowIndex = -1;
        columnIndex = 0;
    }

    public GridLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridLayoutParams(ViewGroup.LayoutParams params) {
        super(params);
    }

    public GridLayoutParams(ViewGroup.MarginLayoutParams params) {
        super(params);
    }
}
