/*
 * Base for RecyclerView scroll callbacks: onScrollStateChanged does nothing by default, while
 * subclasses must implement onScrolled.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public abstract class OnRecyclerScrollListener {
   public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
   }

   public abstract void onScrolled(RecyclerView recyclerView, int dx, int dy);
}
