package app.model;

/**
 * A pickable item with an id, a title and an icon (e.g. the label templates of PosSettings.getTemplateList).
 */
public class MenuItem2 {
    public int id;
    public String title;
    public int icon;

    /**
     * Stores the values as given, with no checks.
     */
    public MenuItem2(int id, String title, int icon) {
        this.id = id;
        this.title = title;
        this.icon = icon;
    }
}
