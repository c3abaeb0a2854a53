// Stand-in for a generated type of the Tremol ZFPLab Java client ("TremolZFP"), written from its callers in this project.
package IxtaTra.Bulgaria;

public enum OptionReceiptFormat {
    Brief("0");

    public final String value;

    OptionReceiptFormat(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
