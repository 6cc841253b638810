package unnamed;

/** One icon pack: its id (the preview drawables' infix), name and overlay package suffix. */
public final class IconPackItem {
    public final String id;
    public final String name;
    public final String overlaySuffix;
    public boolean applied;

    public IconPackItem(String id, String name, String overlaySuffix) {
        this.id = id;
        this.name = name;
        this.overlaySuffix = overlaySuffix;
    }
}
