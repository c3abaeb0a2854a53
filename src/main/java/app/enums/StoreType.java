package app.enums;

/**
 * The POS store type stored in the PosStoreType preference.
 */
public enum StoreType {
    Retail(0),
    Sale(1),
    Restaurant(2);

    private final int value;

    StoreType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name();
    }
}
