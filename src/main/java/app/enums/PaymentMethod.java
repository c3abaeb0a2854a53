package app.enums;

/**
 * Payment methods. The name is the pay key stored with an order's payments (OrderUploadHelper);
 * the value is the PayInfo type (PayInputAdapter lays out type 6, Voucher, with its own row).
 */
public enum PaymentMethod {
    Cash(0),
    Debit(1),
    Credit(2),
    WXPay(3),
    Alipay(4),
    VipCard(5),
    Voucher(6),
    Points(7),
    PIX(8);

    private final int value;

    PaymentMethod(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name();
    }
}
