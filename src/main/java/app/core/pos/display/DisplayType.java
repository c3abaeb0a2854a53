package app.core.pos.display;

/**
 * What the customer display shows: the product grid, the sale list or the banners.
 */
public enum DisplayType {
    Grid(0),
    List(1),
    Banner(2);

    private final int value;

    DisplayType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
