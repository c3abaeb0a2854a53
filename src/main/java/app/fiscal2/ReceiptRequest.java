package app.fiscal2;

/**
 * Receipt-level data for a ZFPLab fiscal receipt (filled by app.fiscal.print.FiscalReceiptPrinter).
 */
public class ReceiptRequest {
    /** take the VAT class from each item's rate; otherwise use defaultVatClass for every line */
    public boolean useItemVat;
    public String defaultVatClass;
    public double multiplier = 1.0;
    public String operatorPassword = "0";
    public boolean printVat;
    public boolean fullReceipt;
    /** Bulgarian unique sale number (UNP) */
    public String invoiceNumber;
    public double total;
    public double cardPayment;
    public double cashPayment;
    public double amountPaid;
}
