package app.enums;

/**
 * Fiscal document series; the name is the TaxSerial / taxc name.
 */
public enum FiscalDocumentType {
    SK_EKASA(0),
    SK_EKASA_INVOICE(1),
    PL_BONO(2),
    PL_BONO_TICKET(3);

    private final int value;

    FiscalDocumentType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name();
    }
}
