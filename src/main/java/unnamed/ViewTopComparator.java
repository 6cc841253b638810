package unnamed;

import android.view.View;

import java.util.Comparator;

public final class ViewTopComparator implements Comparator<View> {
    @Override
    public int compare(View view, View view2) {
        // Sorts views top to bottom by their top coordinate.
        return view.getTop() - view2.getTop();
    }
}
