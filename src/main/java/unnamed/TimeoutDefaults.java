/*
 * Holds no state: both the method and the constructor have empty bodies.
 */
package unnamed;

public final class TimeoutDefaults {
   public static void getTIMEOUT_MS$lifecycle_process_release$annotations() {
   }

   public TimeoutDefaults(DefaultMarker marker) {
   }
}
