package unnamed;

/** One thread waiting on a PendingFuture, and the next waiter. */
public final class WaiterNode {
    public volatile Thread thread;
    public volatile WaiterNode next;
}
