package unnamed;

public interface ValueProvider extends LifecycleOwner {
    StateRegistry getProvider();
}
