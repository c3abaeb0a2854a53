package app.enums;

/**
 * The store's currencies; the name is the preference key of each currency.
 */
public enum CurrencyType {
    BaseCurrency(0),
    SecondCurrency(1),
    ThirdCurrency(2);

    private final int value;

    CurrencyType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name();
    }
}
