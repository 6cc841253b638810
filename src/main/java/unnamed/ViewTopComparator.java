/*
 * Orders views by their top edge, smallest top first.
 */
package unnamed;

import android.view.View;

import java.util.Comparator;

public final class ViewTopComparator implements Comparator<View> {
    @Override
    public int compare(View first, View second) {
        return first.getTop() - second.getTop();
    }
}
