/*
 * Starts a list state empty, inactive and at zero progress, and passes itself and the loader spec
 * to a ListStateDelegate.
 */
package unnamed;

import java.util.ArrayList;

public final class ListStateHolder extends StateHolderBase {
    public ListStateHolder(LoaderSpec loaderSpec) {
        value = null;
        progress = 0.0f;
        items = new ArrayList<>();
        active = false;
        delegate = new ListStateDelegate(this, loaderSpec);
    }
}
