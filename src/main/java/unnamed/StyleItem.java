package unnamed;

/** One notification style of the grid: its id, name, preview drawable and description. */
public final class StyleItem {
    public final String id;
    public final String name;
    public final int previewDrawable;
    public final String description;
    public boolean selected;

    public StyleItem(String id, String name, int previewDrawable, String description) {
        this.id = id;
        this.name = name;
        this.previewDrawable = previewDrawable;
        this.description = description;
    }
}
