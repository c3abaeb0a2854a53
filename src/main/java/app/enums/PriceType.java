package app.enums;

/**
 * Which product price a label shows; callers store the ordinal (PrintConfig.lineCount):
 * price1, price2, price3, price4, price5, price6, promoPrice.
 */
public enum PriceType {
    UNIT_PRICE,
    BAG_PRICE,
    BIG_BAG_PRICE,
    BOX_PRICE,
    SECOND_PRICE,
    THIRD_PRICE,
    PROMO_PRICE
}
