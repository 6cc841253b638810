/*
 * Abstract horizontal scroll view that also listens for item selection, and its constructor passes
 * a null Context to the parent.
 */
package unnamed;

import android.widget.AdapterView;
import android.widget.HorizontalScrollView;

public abstract class SpinnerScrollView extends HorizontalScrollView
      implements AdapterView.OnItemSelectedListener {

   protected SpinnerScrollView() {
      super(null);
   }
}
