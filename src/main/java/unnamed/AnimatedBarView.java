package unnamed;

import android.content.Context;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;

/** A bar whose visibility changes are animated; visibilityAnimator is the running animation. */
public class AnimatedBarView extends FrameLayout {
    public ViewPropertyAnimator visibilityAnimator;

    public AnimatedBarView(Context context) {
        super(context);
    }
}
