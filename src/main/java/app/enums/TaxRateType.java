package app.enums;

/**
 * How tax is applied to a price: VAT included (default) or added on top (US sales tax).
 */
public enum TaxRateType {
    Default(0),
    Rate_US(1);

    private final int value;

    TaxRateType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name();
    }
}
