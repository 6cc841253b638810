package unnamed;

/** One row of a settings list: its view type (see SettingsAdapter), texts, preference key and value. */
public final class SettingsItem {
    public final String title;
    public final String description;
    public final String key;
    public final int type;
    public Object value;

    public SettingsItem(String title, String description, String key, int type, Object value) {
        this.title = title;
        this.description = description;
        this.key = key;
        this.type = type;
        this.value = value;
    }
}
