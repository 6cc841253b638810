package unnamed;

/**
 * refreshTask reads the window-animation settings again; SurfaceControlHooks posts it once the
 * hooks are in.
 */
public final class SharedUtils {
    public static final Runnable refreshTask = ConfigHolder::reload;
}
