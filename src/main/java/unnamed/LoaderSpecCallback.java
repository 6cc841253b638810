/*
 * Callback that receives either a LoaderSpec result or a Throwable error.
 */
package unnamed;

public abstract class LoaderSpecCallback {
    public abstract void onError(Throwable e);

    public abstract void onResult(LoaderSpec loaderSpec);
}
