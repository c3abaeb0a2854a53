// Stand-in for a generated type of the Tremol ZFPLab Java client ("TremolZFP"), written from its callers in this project.
package IxtaTra.Bulgaria;

public enum OptionVATClass {
    VAT_Class_0("А"),
    VAT_Class_1("Б"),
    VAT_Class_3("Г");

    public final String value;

    OptionVATClass(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
