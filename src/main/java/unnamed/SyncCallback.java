/*
 * Abstract set of operations over a PendingFuture and its listener and waiter nodes, which
 * subclasses implement; the constructor ignores its AccessMarker argument.
 */
package unnamed;

public abstract class SyncCallback {
   public SyncCallback(AccessMarker marker) {
   }

   public abstract boolean shouldAccept(PendingFuture future, ListenerNode listener);

   public abstract boolean shouldReplace(PendingFuture future, Object expected, Object update);

   public abstract boolean shouldMerge(PendingFuture future, WaiterNode expected, WaiterNode update);

   public abstract void onPaired(WaiterNode waiter, WaiterNode next);

   public abstract void onThreadBlocked(WaiterNode waiter, Thread thread);
}
