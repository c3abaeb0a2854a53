// Stand-in for a generated type of the Tremol ZFPLab Java client ("TremolZFP"), written from its callers in this project.
package IxtaTra.Romania;

public enum OptionFiscalReceiptPrintType {
    Step_by_step_printing("0"),
    Postponed_printing("2"),
    Buffered_Printing("4");

    public final String value;

    OptionFiscalReceiptPrintType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
