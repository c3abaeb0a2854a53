/*
 * Holds one receipt line as read by ReceiptXmlBuilder.itemXml. unit and description stay null
 * unless set, and itemXml then writes "db" and an empty string for them.
 */
package app.order.convert.receipt;

/**
 * 用于表示小票上一个明细行项目的数据类。
 */
public class ReceiptItem {
    public String unit;
    public String description;
    public String itemType = "NORMAL";
    /**
     * The three-argument constructor keeps this default, and itemXml also writes C00 when the
     * field is empty.
     */
    public String vatCode = "C00";
    public String name;
    public double unitPrice;
    public double quantity;

    public ReceiptItem() {
    }

    /**
     * Convenience constructor: name, unitPrice, quantity. Other fields use defaults.
     */
    public ReceiptItem(String name, double unitPrice, double quantity) {
        this.name = name;
        this.unitPrice = unitPrice;
        this.quantity = quantity;
    }

    /**
     * Constructor with vatCode override.
     */
    public ReceiptItem(String name, double unitPrice, double quantity, String vatCode) {
        this.name = name;
        this.unitPrice = unitPrice;
        this.quantity = quantity;
        this.vatCode = vatCode;
    }
}
