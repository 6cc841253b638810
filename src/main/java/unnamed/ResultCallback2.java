package unnamed;

/**
 * Callback with one path for a failure and one for a loaded result.
 */
public abstract class ResultCallback2 {
    public abstract void onError(Throwable e);

    public abstract void onResult(LoaderSpec imageSpec);
}
