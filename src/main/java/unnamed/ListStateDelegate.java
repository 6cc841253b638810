package unnamed;

/** Works for a ListStateHolder with the loader spec it was given. */
public final class ListStateDelegate {
    public final ListStateHolder holder;
    public final LoaderSpec loaderSpec;

    public ListStateDelegate(ListStateHolder holder, LoaderSpec loaderSpec) {
        this.holder = holder;
        this.loaderSpec = loaderSpec;
    }
}
