package unnamed;

import java.lang.ref.ReferenceQueue;

public final class ReferenceCleaner implements Runnable {
    public final MultiModeHolder owner;

    public ReferenceCleaner(MultiModeHolder owner) {
        this.owner = owner;
    }

    @Override // java.lang.Runnable
    public void run() {
        MultiModeHolder owner = this.owner;
        // getClass makes a null owner fail here before the loop starts.
        owner.getClass();
        while (true) {
            try {
                while (true) {
                    owner.release((TrackedReference) ((ReferenceQueue) owner.queue).remove());
                }
            } catch (InterruptedException e) {
                // An interrupt stops the cleaner; the flag stays set for whoever owns the thread.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
