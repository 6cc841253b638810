/*
 * Declares a release step and a rewindAndGet step returning an Object.
 */
package unnamed;

public interface Rewindable {

   void release();

   Object rewindAndGet();
}
