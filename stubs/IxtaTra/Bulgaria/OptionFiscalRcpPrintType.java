// Stand-in for a generated type of the Tremol ZFPLab Java client ("TremolZFP"), written from its callers in this project.
package IxtaTra.Bulgaria;

public enum OptionFiscalRcpPrintType {
    Step_by_step_printing("0");

    public final String value;

    OptionFiscalRcpPrintType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
