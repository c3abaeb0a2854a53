package app.enums;

/**
 * How a payment is carried out: locally, or online through the web (restaurant orders).
 */
public enum PayOperaType {
    Default(0),
    WebOnline(1);

    private final int value;

    PayOperaType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name();
    }
}
