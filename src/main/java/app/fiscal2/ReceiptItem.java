package app.fiscal2;

/**
 * One sold line sent to a ZFPLab fiscal device.
 */
public class ReceiptItem {
    public String code;
    public String name;
    public double price;
    public double quantity;
    /** the line total after discounts (order item total) */
    public double discount;
    public double vatRate;
}
