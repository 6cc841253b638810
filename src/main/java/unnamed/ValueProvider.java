package unnamed;

import androidx.lifecycle.LifecycleOwner;

public interface ValueProvider extends LifecycleOwner {
    StateRegistry getProvider();
}
