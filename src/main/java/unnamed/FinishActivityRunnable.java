/*
 * Runnable that finishes the activity reached through the owner's host.
 */
package unnamed;

public final class FinishActivityRunnable implements Runnable {
    public final FinishRequest owner;

    public FinishActivityRunnable(FinishRequest owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.host.activity.finish();
    }
}
