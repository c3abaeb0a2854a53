package app.enums;

/**
 * Kinds of sale. The value is stored in the OrderType preference and decides the upload path;
 * the name is compared with the store type the server sends.
 */
public enum OrderType {
    Sale(0),
    Retail(1),
    Restaurant(2),
    Webshop(3);

    private final int value;

    OrderType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name();
    }
}
