package app.fiscal;

/**
 * Fiscal countries / fiscal printer families. The value is the number stored before the colon in the
 * "fiscal_type" preference ("1:HU"); the name is the receipt format of ReceiptBuilder ("Fiscal_HU").
 */
public enum FiscalType {
    FISCAL_HU(1, "Fiscal_HU"),
    FISCAL_SK(2, "Fiscal_SK"),
    FISCAL_PL(3, "Fiscal_PL"),
    FISCAL_RO(4, "Fiscal_RO"),
    FISCAL_BG(5, "Fiscal_BG"),
    FISCAL_GR(6, "Fiscal_GR"),
    FISCAL_CL(7, "Fiscal_CL"),
    FISCAL_PR(8, "Fiscal_PR"),
    FISCAL_PL_POSNET(9, "Fiscal_PL_POSNET");

    private final int value;
    private final String name;

    FiscalType(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
