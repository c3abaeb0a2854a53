package app.order.convert.receipt;

/**
 * One payment of a Hungarian receipt XML (&lt;payment&gt;): currency, method (CASH / CARD), amount and exchange rate.
 */
public class InvoicePayment {
    public String currency;
    public String method;
    public double value;
    public double exchangeRate;

    public InvoicePayment(String currency, String method, double value, double exchangeRate) {
        this.currency = currency;
        this.method = method;
        this.value = value;
        this.exchangeRate = exchangeRate;
    }
}
