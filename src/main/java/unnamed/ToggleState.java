/*
 * isActive is true only when enabled and either pressed or visible.
 */
package unnamed;

public final class ToggleState {
    public boolean enabled;
    public boolean pressed;
    public boolean visible;

    public final boolean isActive() {
        return (this.pressed || this.visible) && this.enabled;
    }
}
