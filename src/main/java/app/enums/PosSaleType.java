package app.enums;

/**
 * The POS sale type stored in the PosSaleType preference.
 */
public enum PosSaleType {
    Retail(0),
    Sale(1),
    Restaurant(2);

    private final int value;

    PosSaleType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name();
    }
}
