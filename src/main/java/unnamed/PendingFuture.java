package unnamed;

/** A future not yet done: its value, the listeners to run and the threads waiting on it. */
public class PendingFuture {
    public volatile Object value;
    public volatile ListenerNode listeners;
    public volatile WaiterNode waiters;
}
