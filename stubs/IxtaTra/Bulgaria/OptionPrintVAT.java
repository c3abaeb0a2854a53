// Stand-in for a generated type of the Tremol ZFPLab Java client ("TremolZFP"), written from its callers in this project.
package IxtaTra.Bulgaria;

public enum OptionPrintVAT {
    No("0"),
    Yes("1");

    public final String value;

    OptionPrintVAT(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
