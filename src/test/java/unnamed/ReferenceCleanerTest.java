/*
 * Checks that interrupting a thread running ReferenceCleaner makes it stop within two seconds.
 */
package unnamed;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

import java.lang.ref.ReferenceQueue;

public class ReferenceCleanerTest {
    @Test
    public void interruptStopsTheCleaner() throws Exception {
        MultiModeHolder owner = new MultiModeHolder((java.nio.ByteBuffer) null, null, null, 11);
        owner.queue = new ReferenceQueue<>();
        Thread cleaner = new Thread(new ReferenceCleaner(owner));
        // A daemon thread cannot keep the JVM alive if the cleaner ignores the interrupt and the
        // assert fails.
        cleaner.setDaemon(true);
        cleaner.start();
        cleaner.interrupt();
        cleaner.join(2000);
        assertFalse(cleaner.isAlive());
    }
}
