package unnamed;

import android.animation.ValueAnimator;

/** Animator update listener for several owners, chosen by mode; mode 0 sets a dropdown icon's alpha. */
public final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final Object owner;

    public AlphaUpdateListener(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        switch (mode) {
            case 0:
                ExposedDropdownMenuProvider.applyAlphaUpdate((ExposedDropdownMenuProvider) owner, animator);
                break;
        }
    }
}
