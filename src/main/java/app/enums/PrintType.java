package app.enums;

/**
 * Kitchen/receipt print jobs of a restaurant table.
 */
public enum PrintType {
    Press(0),
    Kitchen(1),
    KitchenSingle(2),
    KitchenCopies(3);

    private final int value;

    PrintType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name();
    }
}
