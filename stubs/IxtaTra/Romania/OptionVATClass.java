// Stand-in for a generated type of the Tremol ZFPLab Java client ("TremolZFP"), written from its callers in this project.
package IxtaTra.Romania;

public enum OptionVATClass {
    VAT_Class_A("A"),
    VAT_Class_B("B"),
    VAT_Class_C("C"),
    VAT_Class_D("D"),
    VAT_Class_E("E");

    public final String value;

    OptionVATClass(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
