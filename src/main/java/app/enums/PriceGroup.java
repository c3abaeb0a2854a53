package app.enums;

/**
 * Price groups (price1..price6 and promo of a product). The value is 0-based (OrderUploadHelper sends value + 1);
 * the name is the stored PriceGroup setting.
 */
public enum PriceGroup {
    Unit(0),
    Bag(1),
    BigBag(2),
    Box(3),
    Price5(4),
    Price6(5),
    Promo(6);

    private final int value;

    PriceGroup(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name();
    }
}
