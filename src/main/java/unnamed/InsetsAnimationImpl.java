package unnamed;

/** The progress of one window insets animation. */
public abstract class InsetsAnimationImpl {
    public abstract void setFraction(float fraction);
}
