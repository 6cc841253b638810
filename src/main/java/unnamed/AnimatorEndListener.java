package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Animator end listener for several owners, chosen by mode; mode 2 ends a dropdown icon's fade
 * out: the icon takes its new checked state and fades back in.
 */
public final class AnimatorEndListener extends AnimatorListenerAdapter {
    public final int mode;
    public final Object owner;

    public AnimatorEndListener(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        switch (mode) {
            case 2:
                ExposedDropdownMenuProvider provider = (ExposedDropdownMenuProvider) owner;
                provider.refreshIconState();
                provider.showAnimator.start();
                break;
        }
    }
}
