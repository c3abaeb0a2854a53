// Stand-in for a generated type of the Tremol ZFPLab Java client ("TremolZFP"), written from its callers in this project.
package IxtaTra.Romania;

public enum OptionTypeVATregistration {
    Not_registered("0"),
    VAT_registered("1");

    public final String value;

    OptionTypeVATregistration(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
