package app.print.receipt;

/**
 * Font size of a receipt line ({@link PrintItem#fontSize}): normal, double height, double width and height.
 */
public enum FontSize {
    FONT_NORMAL(0), FONT_BIG(1), FONT_BIG1(2);

    private final int value;

    FontSize(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
