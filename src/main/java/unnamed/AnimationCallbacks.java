package unnamed;

import android.view.View;

/** Told when a view animation starts, ends or is cancelled. */
public interface AnimationCallbacks {
    void onStart();

    void onEnd();

    void onCancel(View view);
}
