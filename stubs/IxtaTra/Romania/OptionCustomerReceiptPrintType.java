// Stand-in for a generated type of the Tremol ZFPLab Java client ("TremolZFP"), written from its callers in this project.
package IxtaTra.Romania;

public enum OptionCustomerReceiptPrintType {
    Step_by_step_printing("1"),
    Postponed_printing("3"),
    Buffered_printing("5");

    public final String value;

    OptionCustomerReceiptPrintType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
