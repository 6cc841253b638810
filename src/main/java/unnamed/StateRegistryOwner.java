/*
 * A lifecycle owner that also exposes its saved-state registry.
 */
package unnamed;

import androidx.lifecycle.LifecycleOwner;

public interface StateRegistryOwner extends LifecycleOwner {
    StateRegistry getStateRegistry();
}
