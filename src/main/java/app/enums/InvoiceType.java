package app.enums;

/**
 * Kind of fiscal document printed for an order (Order.invoiceType).
 */
public enum InvoiceType {
    SmallTicket(0),
    Invoice(1);

    private final int value;

    InvoiceType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name();
    }
}
