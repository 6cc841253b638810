/*
 * Holder with no state whose constructor accepts a marker and ignores it.
 */
package unnamed;

public final class InstanceHolder {
    public InstanceHolder(ConstructorMarker marker) {
    }

    public static void getInstance$annotations() {
    }
}
