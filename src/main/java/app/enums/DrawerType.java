package app.enums;

/**
 * What opens the cash drawer; the name is stored in the DR_OPEN_TYPE preference.
 */
public enum DrawerType {
    Printer(0),
    Box(1),
    Fiscal(2),
    Pos(3);

    private final int value;

    DrawerType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name();
    }
}
