package app.enums;

/**
 * Restaurant industry types (the store's SaleStoreIndustryType setting).
 */
public enum ShopType {
    Default(0),
    Tea(1),
    FastMeal(2);

    private final int value;

    ShopType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name();
    }
}
