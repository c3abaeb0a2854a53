package app.enums;

/**
 * Restaurant sale mode (DR_saleMode preference): local tables or online tables.
 */
public enum DrSaleMode {
    Default(0),
    Online(1);

    private final int value;

    DrSaleMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name();
    }
}
