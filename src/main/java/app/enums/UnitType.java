package app.enums;

/**
 * Sale units of a product. The value equals the ordinal (callers use both): 0 unit, 1 bag, 2 big bag, 3 box.
 */
public enum UnitType {
    Unit(0),
    Bag(1),
    BigBag(2),
    Box(3);

    private final int value;

    UnitType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name();
    }
}
